package de.lanteria.iMoney.CMD;

import de.lanteria.iMoney.Main.Main;
import de.lanteria.iMoney.UTILS.Bank;
import de.lanteria.iMoney.UTILS.Money;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

/**
 * Command executor for /money and its aliases /balance and /bal. Instances must be created only
 * after Main.plugin is assigned, because the field initialisers read it.
 */
public class CMD_Money
  implements CommandExecutor
{
  /**
   * Captured once at construction. A later reloadMessages() replaces the plugin's object, but this
   * field keeps the one it got here.
   */
  private FileConfiguration messages = Main.plugin.getMessages();
  private FileConfiguration config = Main.plugin.getConfig();

  /**
   * Accepts only positive finite amounts. NaN also fails, because NaN > 0 is false, and "1e400"
   * parses to Infinity and is rejected. Non-numeric text throws NumberFormatException from
   * parseDouble.
   */
  private static boolean isValidPayAmount(String value) {
    double amount = Double.parseDouble(value);
    return amount > 0 && !Double.isInfinite(amount);
  }

  public boolean onCommand(CommandSender cs, Command cmd, String s, String[] args) {
    // The three names are accepted so one executor class can serve every alias registered in Main.
    if (!cmd.getName().equalsIgnoreCase("money") && !cmd.getName().equalsIgnoreCase("balance") && !cmd.getName().equalsIgnoreCase("bal"))
      return false;
    // Balances are tied to a Player, so the console is refused.
    if (!(cs instanceof Player)) {
      cs.sendMessage(Main.redprefix + "Du musst ein Spieler sein um diesen Befehl zu benutzen zu können!");
      return false;
    }
    Player p = (Player)cs;
    Money money = new Money(p);
    new Bank(p);
    // No arguments shows the sender's own balance. Every message replaces "&" with "§" so colour
    // codes written in the YAML become Minecraft formatting codes.
    if (args.length == 0) {
      String msg = this.messages.getString(".Messages.money").replace("&", "§").replace("%amount%", money.getMoney() + "");
      p.sendMessage(Main.prefix + msg);
    }
    // Only 0, 2 or 3 arguments do anything. Any other count falls through to the final return with
    // no reply.
    if (args.length == 2) {
      if (args[0].equalsIgnoreCase("set")) {
        if (!p.isOp() && !p.hasPermission("imoney.set")) {
          String msg = this.messages.getString(".Messages.no_permission").replace("&", "§");
          p.sendMessage(Main.prefix + msg);
          return false;
        }
        // Limits the amount to two decimal places. "1.234" splits into "1" and "234", whose length
        // 3 is rejected, while "1.23" passes.
        if (args[1].contains(".")) {
          String[] topay = args[1].split("\\.");
          if (topay[1].length() > 2) {
        	  String msg = this.messages.getString(".Messages.only_two_decimal_places").replace("%player%", p.getName()).replace("%amount%", args[1]).replace("&", "§");
              p.sendMessage(Main.redprefix + msg);
              return false;  
          }
        }
        money.setMoney(Double.parseDouble(args[1]));
        String msg = this.messages.getString(".Messages.money_set").replace("%amount%", args[1]).replace("&", "§");
        p.sendMessage(Main.prefix + msg);
      }
      else if (args[0].equalsIgnoreCase("add")) {
        if (!p.isOp() && !p.hasPermission("imoney.add")) {
          String msg = this.messages.getString(".Messages.no_permission").replace("&", "§");
          p.sendMessage(Main.prefix + msg);
          return false;
        }
        if (args[1].contains(".")) {
          String[] topay = args[1].split("\\.");
          if (topay[1].length() > 2) {
        	  String msg = this.messages.getString(".Messages.only_two_decimal_places").replace("%player%", p.getName()).replace("%amount%", args[1]).replace("&", "§");;
              p.sendMessage(Main.redprefix + msg);
              return false;
          }
        }
        money.addMoney(Double.parseDouble(args[1]));
        String msg = this.messages.getString(".Messages.money_add").replace("%amount%", args[1]).replace("%new_amount%", money.getMoney() + "").replace("&", "§");
        p.sendMessage(Main.prefix + msg);
      }
    }
    else if (args.length == 3) {
      // /money pay <player> <amount>. The self check runs before any lookup, so paying yourself is
      // refused whether or not the name resolves.
      if (args[0].equalsIgnoreCase("pay")) {
        Player target = Bukkit.getPlayer(args[1]);
        if ((p == target) || (p.getName().equalsIgnoreCase(args[1]))) {
        	String msg = this.messages.getString(".Messages.money_pay_self").replace("%player%", target.getName()).replace("%amount%", args[2]).replace("&", "§");;
            p.sendMessage(Main.redprefix + msg);
            return false;
        }
        // Offline payment is allowed only when Settings.money_pay_offline is the string "true",
        // compared case-insensitively. The transfer is addressed by name to slot 0.
        if ((target == null) && (this.config.getString(".Settings.money_pay_offline").equalsIgnoreCase("true"))) {
          String sttarget = args[1];
          if (money.existsPlayer(sttarget, 0)) {
            // Order matters: first decimal places, then a positive amount, then whether the sender
            // can cover it. Only after all three is money moved.
            if (args[2].contains(".")) {
              String[] topay = args[2].split("\\.");
              if (topay[1].length() > 2) {
            	  String msg = this.messages.getString(".Messages.only_two_decimal_places").replace("%player%", p.getName()).replace("%amount%", args[2]).replace("&", "§");
                  p.sendMessage(Main.redprefix + msg);
                  return false;
              }
            }
            if (!isValidPayAmount(args[2])) {
              p.sendMessage(Main.redprefix + "Der Betrag muss größer als 0 sein!");
              return false;
            }
            if (!money.hasMoney(Double.parseDouble(args[2]))) {
              String msg = this.messages.getString(".Messages.not_enough_money").replace("%player%", p.getName()).replace("%amount%", money.getMoney() + "").replace("&", "§");
              p.sendMessage(Main.redprefix + msg);
            }
            else {
              // No radius check and no recipient message here, since the recipient is not online.
              money.transfer(sttarget, 0, Double.parseDouble(args[2]), false);
              String msg = this.messages.getString(".Messages.money_pay").replace("%player%", sttarget).replace("%amount%", args[2]).replace("&", "§");
              p.sendMessage(Main.prefix + msg);
            }
          }
          else {
            String msg = this.messages.getString(".Messages.money_pay_target_not_found").replace("%player%", args[1]).replace("%amount%", args[2]).replace("&", "§");
            p.sendMessage(Main.redprefix + msg);
          }
        }
        else if ((target == null) && (!this.config.getString(".Settings.money_pay_offline").equalsIgnoreCase("true"))) {
          String msg = this.messages.getString(".Messages.money_pay_target_offline").replace("%player%", args[1]).replace("%amount%", args[2]).replace("&", "§");
          // The appended "1", "2" and "3" in these replies tell apart which branch produced the
          // not-found or offline text.
          p.sendMessage(Main.redprefix + msg + "1");
        }
        else if (target == null) {
          String msg = this.messages.getString(".Messages.money_pay_target_not_found").replace("%player%", args[1]).replace("%amount%", args[2]).replace("&", "§");
          p.sendMessage(Main.redprefix + msg + "2");
        }
        else if (!money.existsPlayer(target, 0)) {
          String msg = this.messages.getString(".Messages.money_pay_target_not_found").replace("%player%", args[1]).replace("%amount%", args[2]).replace("&", "§");
          p.sendMessage(Main.redprefix + msg + "3");
        }
        else
        {
          if (args[2].contains(".")) {
            String[] topay = args[2].split("\\.");
            if (topay[1].length() > 2) {
              String msg = this.messages.getString(".Messages.only_two_decimal_places").replace("%player%", p.getName()).replace("%amount%", args[2]).replace("&", "§");
              p.sendMessage(Main.redprefix + msg);
              return false;
            }
          }
          if (!isValidPayAmount(args[2])) {
            p.sendMessage(Main.redprefix + "Der Betrag muss größer als 0 sein!");
            return false;
          }
          if (!money.hasMoney(Double.parseDouble(args[2]))) {
            String msg = this.messages.getString(".Messages.not_enough_money").replace("%player%", p.getName()).replace("%amount%", money.getMoney() + "").replace("&", "§");
            p.sendMessage(Main.redprefix + msg);
          }
          else if (money.transfer(target, 0, Double.parseDouble(args[2]), this.config.getString(".Settings.money_pay_inRadius").equalsIgnoreCase("true"), false) == -1) {
            // Here %amount% is filled with the sender's current balance, not the attempted
            // payment.
            String msg = this.messages.getString(".Messages.money_pay_not_in_radius").replace("%player%", target.getName()).replace("%amount%", money.getMoney() + "").replace("&", "§");
            p.sendMessage(Main.redprefix + msg);
          }
          else {
            String msg = this.messages.getString(".Messages.money_pay").replace("%player%", target.getName()).replace("%amount%", args[2]).replace("&", "§");
            p.sendMessage(Main.prefix + msg);
            msg = this.messages.getString(".Messages.money_pay_target").replace("%player%", p.getName()).replace("%amount%", args[2]).replace("&", "§");
            target.sendMessage(Main.prefix + msg);
          }
        }
      }
      
      else if (args[0].equalsIgnoreCase("set")) {
        if (!p.isOp() && !p.hasPermission("imoney.set.other")) {
          String msg = this.messages.getString(".Messages.no_permission").replace("&", "§");
          p.sendMessage(Main.prefix + msg);
          return false;
        }
        if (args[2].contains(".")) {
          String[] topay = args[2].split("\\.");
          if (topay[1].length() > 2) {
            String msg = this.messages.getString(".Messages.only_two_decimal_places").replace("%player%", p.getName()).replace("%amount%", args[2]).replace("&", "§");
            p.sendMessage(Main.redprefix + msg);
            return false;
          }
        }
        Player target = Bukkit.getPlayer(args[1]);
        // An offline target is addressed by name. An online target is also told who changed their
        // balance.
        if (target == null) {
          String starget = args[1];
          if (!money.existsPlayer(starget, 0)) {
            p.sendMessage(Main.redprefix + "Dieser Spieler wurde nicht gefunden!");
            return false;
          }
          money.setMoney(starget, 0, Double.parseDouble(args[2]));
          String msg = this.messages.getString(".Messages.money_set_other").replace("%player%", starget).replace("%amount%", args[2]).replace("&", "§");
          p.sendMessage(Main.prefix + msg);
        }
        else {
          if (!money.existsPlayer(target, 0)) {
            p.sendMessage(Main.redprefix + "Dieser Spieler wurde nicht gefunden!");
            return false;
          }
          money.setMoney(target, 0, Double.parseDouble(args[2]));
          String msg = this.messages.getString(".Messages.money_set_other_target").replace("%player%", p.getName()).replace("%amount%", args[2]).replace("&", "§");
          target.sendMessage(Main.prefix + msg);
          msg = this.messages.getString(".Messages.money_set_other").replace("%player%", target.getName()).replace("%amount%", args[2]).replace("&", "§");
          p.sendMessage(Main.prefix + msg);
        }
      }
      
      else if (args[0].equalsIgnoreCase("add")) {
        if (!p.isOp() && !p.hasPermission("imoney.add.other")) {
          String msg = this.config.getString(".Messages.no_permission").replace("&", "§");
          p.sendMessage(Main.prefix + msg);
          return false;
        }
        if (args[2].contains(".")) {
          String[] topay = args[2].split("\\.");
          if (topay[1].length() > 2) {
            String msg = this.config.getString(".Messages.only_two_decimal_places").replace("%player%", p.getName()).replace("%amount%", args[2]).replace("&", "§");
            p.sendMessage(Main.redprefix + msg);
            return false;
          }
        }
        Player target = Bukkit.getPlayer(args[1]);
        if (target == null) {
          String starget = args[1];
          if (!money.existsPlayer(starget, 0)) {
            p.sendMessage(Main.redprefix + "Dieser Spieler wurde nicht gefunden!");
            return false;
          }
          money.addMoney(starget, 0, Double.parseDouble(args[2]));
          String msg = this.config.getString(".Messages.money_add_other").replace("%player%", starget).replace("%amount%", args[2]).replace("&", "§");
          p.sendMessage(Main.prefix + msg);
        }
        else {
          if (!money.existsPlayer(target, 0)) {
            p.sendMessage(Main.redprefix + "Dieser Spieler wurde nicht gefunden!");
            return false;
          }
          money.addMoney(target, 0, Double.parseDouble(args[2]));
          String msg = this.config.getString(".Messages.money_add_other_target").replace("%player%", p.getName()).replace("%amount%", args[2]).replace("&", "§");
          target.sendMessage(Main.prefix + msg);
          msg = this.config.getString(".Messages.money_add_other").replace("%player%", target.getName()).replace("%amount%", args[2]).replace("&", "§");
          p.sendMessage(Main.prefix + msg);
        }
      }
    }
    
    return false;
  }
}
