/*
 * Fetches a version string for id from a remote endpoint and reports an update when it differs
 * from the local version. isUpdateAvilable triggers checkLizenz, which stores the response body in
 * respone for getRespone.
 */
package de.lanteria.iMoney.UTILS;

import de.lanteria.iMoney.Main.Main;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;

import org.apache.commons.io.IOUtils;
import org.bukkit.Bukkit;
import org.bukkit.command.ConsoleCommandSender;

public class Updater {

	private String id;
	private String version;
	private String respone;

	public Updater(String version, String id) {
		this.id = id;
		this.version = version;
	}
	
	public Updater setID(String id) {
		this.id = id;
		return this;
	}
	
	public Updater setVersion(String version) {
		this.version = version;
		return this;
	}

	public boolean isUpdateAvilable(){
		try {
			this.checkLizenz(new URL("http://direct.updates.example/pluginsversionen/?id=" + id));
		} catch (IOException e) {
			// A failed fetch is logged and treated as no update.
			ConsoleCommandSender console = Bukkit.getConsoleSender();
			console.sendMessage(Main.redprefix
					+ "Konnte URL: http://direct.updates.example/pluginsversionen/?id="
					+ id + " Nicht Aufl\u00f6sen!");
			return false;
		}
		// Any case-insensitive mismatch counts, so an older remote version also returns true.
		if (!respone.equalsIgnoreCase(version)) {
			return true;
		}
		return false;
	}

	public String getRespone() {
		return respone;
	}

	public void checkLizenz(URL url) throws IOException {
		BufferedReader reader = null;
		StringBuilder builder = new StringBuilder(128000);
		try {
			reader = new BufferedReader(new InputStreamReader(
					url.openStream(), "UTF-8"));
			char[] data = new char[5000];

	           int count;
	           // Appends only count chars, so a short final read adds no stale buffer data.
	           while ((count = reader.read(data)) != -1) {
	               builder.append(data, 0, count);
	            }
		} finally {
		    // Runs even on failure; respone then keeps its previous value.
		    IOUtils.closeQuietly(reader);
		}
		this.respone = builder.toString();
	}
}
