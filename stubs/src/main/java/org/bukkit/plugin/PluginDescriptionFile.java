// Stand-in for the Bukkit API (not the real Bukkit): a plug-in's plugin.yml.
package org.bukkit.plugin;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class PluginDescriptionFile {

    private final Map<String, Object> yaml;

    /**
     * No key is required here; Bukkit rejects a plugin.yml lacking name, main or version.
     */
    public PluginDescriptionFile(InputStream in) {
        yaml = new Yaml().load(new InputStreamReader(in, StandardCharsets.UTF_8));
    }

    public String getName() {
        return String.valueOf(yaml.get("name"));
    }

    public String getMain() {
        return String.valueOf(yaml.get("main"));
    }

    public String getVersion() {
        return String.valueOf(yaml.get("version"));
    }

    @SuppressWarnings("unchecked")
    public Map<String, Object> getCommands() {
        return yaml.get("commands") instanceof Map ? (Map<String, Object>) yaml.get("commands") : Map.of();
    }
}
