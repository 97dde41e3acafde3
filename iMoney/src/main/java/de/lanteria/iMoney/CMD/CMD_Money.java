/*
 * Handles the money, balance and bal commands for players. With no arguments it shows the sender's
 * wallet balance. With two arguments it sets or adds to the sender's own balance. With three it
 * pays another player, or sets or adds to another player's balance. Each call builds a Money
 * object for the sender and reads templates and settings from the two configuration fields.
 * Branches check permission first, then the amount format with CMD_bank.isDoubleOk, then
 * positivity and funds for payments, and only then change balances.
 */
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

public class CMD_Money implements CommandExecutor
{
	/**
	 * Both configurations are fetched from Main.plugin when the executor is constructed, so the
	 * plugin instance must already be set then.
	 */
	private FileConfiguration messages = Main.plugin.getMessages();
	private FileConfiguration config = Main.plugin.getConfig();

	/**
	 * Returning false makes Bukkit print the command's usage text in addition to any message sent
	 * here. An argument count other than 0, 2 or 3 sends nothing and returns true.
	 */
	public boolean onCommand(CommandSender cs, Command cmd, String s, String[] args)
	{
		if (!cmd.getName().equalsIgnoreCase("money") && !cmd.getName().equalsIgnoreCase("balance")
				&& !cmd.getName().equalsIgnoreCase("bal"))
		{
			return false;
		}

		// Console senders are refused because every branch below needs a Player, both to build
		// Money and to receive messages.
		if (!(cs instanceof Player))
		{
			cs.sendMessage(Main.redprefix + "Du musst ein Spieler sein um diesen Befehl zu benutzen zu können!");
			return false;
		}
		Player p = (Player) cs;
		// The calls below without a player argument are used for the sender's own balance, and
		// those given a name or Player plus 0 are used for another account.
		Money money = new Money(p);
		new Bank(p);
		// Money
		if (args.length == 0)
		{
			// The balance uses Java's default double-to-string form, so a balance of 12.5 shows as
			// 12.5 and 100 shows as 100.0.
			String msg = messages.getString(".Messages.money").replace("&", "§").replace("%amount%", money.getMoney()+"");
			p.sendMessage(Main.prefix + msg);
		}
		if (args.length == 2)
		{
			// Set
			if (args[0].equalsIgnoreCase("set"))
			{
				// Ops pass without the node. Otherwise imoney.set is needed here, while the
				// three-argument form asks for imoney.set.other.
				if (!p.isOp() && !p.hasPermission("imoney.set"))
				{
					String msg = messages.getString(".Messages.no_permission").replace("&", "§");
					p.sendMessage(Main.prefix + msg);
					return false;
				}
				// The amount must be a number with at most two digits after the dot: "10.5" and
				// "10.50" pass, "10.505" and "abc" are refused.
				if (!CMD_bank.isDoubleOk(args[1]))
				{
					String msg = messages.getString(".Messages.only_two_decimal_places").replace("%player%", p.getName())
							.replace("%amount%", args[1]).replace("&", "§");
					p.sendMessage(Main.redprefix + msg);
					return false;
				}
				// No positivity check runs here, so zero and negative values are stored as given.
				money.setMoney(Double.parseDouble(args[1]));
				String msg = messages.getString(".Messages.money_set").replace("%amount%", args[1]).replace("&", "§");
				p.sendMessage(Main.prefix + msg);

			}
			// Add
			else if (args[0].equalsIgnoreCase("add"))
			{
				if (!p.isOp() && !p.hasPermission("imoney.add"))
				{
					String msg = messages.getString(".Messages.no_permission").replace("&", "§");
					p.sendMessage(Main.prefix + msg);
					return false;
				}
				if (!CMD_bank.isDoubleOk(args[1]))
				{
					String msg = messages.getString(".Messages.only_two_decimal_places").replace("%player%", p.getName())
							.replace("%amount%", args[1]).replace("&", "§");
					p.sendMessage(Main.redprefix + msg);
					return false;
				}
				// No positivity check runs here either, so a negative amount reaches addMoney
				// unchanged. %new_amount% is read after the change, so adding 2.5 to 10.0 shows
				// 12.5.
				money.addMoney(Double.parseDouble(args[1]));
				String msg = messages.getString(".Messages.money_add").replace("%amount%", args[1])
						.replace("%new_amount%", money.getMoney() + "").replace("&", "§");
				p.sendMessage(Main.prefix + msg);
			}
		}
		else if (args.length == 3)
		{
			// Pay
			if (args[0].equalsIgnoreCase("pay"))
			{
				// Bukkit.getPlayer matches online players loosely, so a name prefix can match. A
				// null result means no online match and leads into the offline path.
				Player target = Bukkit.getPlayer(args[1]);

				// Both the resolved player and the typed name are compared, so paying yourself is
				// refused either way.
				if (p == target || p.getName().equalsIgnoreCase(args[1]))
				{
					String msg = messages.getString(".Messages.money_pay_self").replace("%player%", target.getName())
							.replace("%amount%", args[2]).replace("&", "§");
					p.sendMessage(Main.redprefix + msg);
					return false;
				}
				// Offline payment is allowed only when the config sets .Settings.money_pay_offline
				// to "true".
				if (target == null)
				{
					if (config.getString(".Settings.money_pay_offline").equalsIgnoreCase("true"))
					{
						String sttarget = args[1];
						// The offline account is looked up by the typed name. The checks then run
						// in the same order as the online path: format, positivity, funds.
						if (money.existsPlayer(sttarget, 0))
						{
							if (!CMD_bank.isDoubleOk(args[2]))
							{
								String msg = messages.getString(".Messages.only_two_decimal_places")
										.replace("%player%", p.getName()).replace("%amount%", args[2])
										.replace("&", "§");
								p.sendMessage(Main.redprefix + msg);
								return false;
							}
							// This must come after isDoubleOk because isPositiveAmount parses
							// without catching. A zero or negative amount returns false with no
							// message of its own.
							if (!isPositiveAmount(args[2]))
							{
								return false;
							}
							// When funds are short, %amount% shows the sender's current balance,
							// not the requested sum.
							if (!money.hasMoney(Double.parseDouble(args[2])))
							{
								String msg = messages.getString(".Messages.not_enough_money").replace("%player%", p.getName())
										.replace("%amount%", money.getMoney() + "").replace("&", "§");
								p.sendMessage(Main.redprefix + msg);
								return false;
							}
							money.transfer(sttarget, 0, Double.parseDouble(args[2]), false);
							String msg = messages.getString(".Messages.money_pay").replace("%player%", sttarget)
									.replace("%amount%", args[2]).replace("&", "§");
							p.sendMessage(Main.prefix + msg);
							return false;
						}
						else
						{
							String msg = messages.getString(".Messages.money_pay_target_not_found")
									.replace("%player%", args[1]).replace("%amount%", args[2]).replace("&", "§");
							p.sendMessage(Main.redprefix + msg);
							return false;
						}
					}
					else
					{
						// This runs when offline payment is not enabled in the config.
						if (!config.getString(".Settings.money_pay_offline").equalsIgnoreCase("true"))
						{
							String msg = messages.getString(".Messages.money_pay_target_offline")
									.replace("%player%", args[1]).replace("%amount%", args[2]).replace("&", "§");
							p.sendMessage(Main.redprefix + msg + "1");
							return false;
						}
						else
						{
							String msg = messages.getString(".Messages.money_pay_target_not_found")
									.replace("%player%", args[1]).replace("%amount%", args[2]).replace("&", "§");
							p.sendMessage(Main.redprefix + msg + "2");
							return false;
						}
					}
				}
				// Even an online player must have an account under key 0 before anything is paid.
				if (!money.existsPlayer(target, 0))
				{
					String msg = messages.getString(".Messages.money_pay_target_not_found")
							.replace("%player%", args[1]).replace("%amount%", args[2]).replace("&", "§");
					p.sendMessage(Main.redprefix + msg + "3");
					return false;
				}
				if (!CMD_bank.isDoubleOk(args[2]))
				{
					String msg = messages.getString(".Messages.only_two_decimal_places").replace("%player%", p.getName())
							.replace("%amount%", args[2]).replace("&", "§");
					p.sendMessage(Main.redprefix + msg);
					return false;
				}
				if (!isPositiveAmount(args[2]))
				{
					return false;
				}
				// Funds are tested before the transfer in the else-if, so that transfer only runs
				// when the sender can cover it. The radius flag is true only when
				// .Settings.money_pay_inRadius is "true", and a result of -1 is reported with the
				// not-in-radius message.
				if (!money.hasMoney(Double.parseDouble(args[2])))
				{
					String msg = messages.getString(".Messages.not_enough_money").replace("%player%", p.getName())
							.replace("%amount%", money.getMoney() + "").replace("&", "§");
					p.sendMessage(Main.redprefix + msg);
					return false;
				}
				else if (money.transfer(target, 0, Double.parseDouble(args[2]),
						config.getString(".Settings.money_pay_inRadius").equalsIgnoreCase("true"), false) == -1)
				{
					String msg = messages.getString(".Messages.money_pay_not_in_radius").replace("%player%", target.getName())
							.replace("%amount%", money.getMoney() + "").replace("&", "§");
					p.sendMessage(Main.redprefix + msg);
					return false;
				}
				else
				{
					// The sender gets money_pay with the target's own name, and the target gets
					// money_pay_target with the sender's name.
					String msg = messages.getString(".Messages.money_pay").replace("%player%", target.getName())
							.replace("%amount%", args[2]).replace("&", "§");
					p.sendMessage(Main.prefix + msg);
					msg = messages.getString(".Messages.money_pay_target").replace("%player%", p.getName())
							.replace("%amount%", args[2]).replace("&", "§");
					target.sendMessage(Main.prefix + msg);
				}

			}
			// Set
			else if (args[0].equalsIgnoreCase("set"))
			{

				// Here the amount is format-checked before the target is looked up. No positivity
				// check runs, so zero or negative balances can be set for others.
				if (!p.isOp() && !p.hasPermission("imoney.set.other"))
				{
					String msg = messages.getString(".Messages.no_permission").replace("&", "§");
					p.sendMessage(Main.prefix + msg);
					return false;
				}
				if (!CMD_bank.isDoubleOk(args[2]))
				{
					String msg = messages.getString(".Messages.only_two_decimal_places").replace("%player%", p.getName())
							.replace("%amount%", args[2]).replace("&", "§");
					p.sendMessage(Main.redprefix + msg);
					return false;
				}
				Player target = Bukkit.getPlayer(args[1]);
				// Offline, the account is changed by the typed name and only the sender is told.
				// Online, both players get a notice.
				if (target == null)
				{
					String starget = args[1];
					if (money.existsPlayer(starget, 0))
					{
						money.setMoney(starget, 0, Double.parseDouble(args[2]));
						String msg = messages.getString(".Messages.money_set_other").replace("%player%", starget)
								.replace("%amount%", args[2]).replace("&", "§");
						p.sendMessage(Main.prefix + msg);
					}
					else
					{
						p.sendMessage(Main.redprefix + "Dieser Spieler wurde nicht gefunden!");
						return false;
					}
				}
				else
				{
					if (money.existsPlayer(target, 0))
					{
						money.setMoney(target, 0, Double.parseDouble(args[2]));
						String msg = messages.getString(".Messages.money_set_other_target").replace("%player%", p.getName())
								.replace("%amount%", args[2]).replace("&", "§");
						target.sendMessage(Main.prefix + msg);
						msg = messages.getString(".Messages.money_set_other").replace("%player%", target.getName())
								.replace("%amount%", args[2]).replace("&", "§");
						p.sendMessage(Main.prefix + msg);
					}
					else
					{
						p.sendMessage(Main.redprefix + "Dieser Spieler wurde nicht gefunden!");
						return false;
					}
				}
			}
			// Add
			else if (args[0].equalsIgnoreCase("add"))
			{

				// This follows the same steps as setting another player's balance: permission
				// imoney.add.other, then format, then an online or by-name existsPlayer lookup
				// before addMoney.
				if (!p.isOp() && !p.hasPermission("imoney.add.other"))
				{
					String msg = config.getString(".Messages.no_permission").replace("&", "§");
					p.sendMessage(Main.prefix + msg);
					return false;
				}
				if (!CMD_bank.isDoubleOk(args[2]))
				{
					String msg = config.getString(".Messages.only_two_decimal_places").replace("%player%", p.getName())
							.replace("%amount%", args[2]).replace("&", "§");
					p.sendMessage(Main.redprefix + msg);
					return false;
				}
				Player target = Bukkit.getPlayer(args[1]);
				if (target == null)
				{
					String starget = args[1];
					if (money.existsPlayer(starget, 0))
					{
						money.addMoney(starget, 0, Double.parseDouble(args[2]));
						String msg = config.getString(".Messages.money_add_other").replace("%player%", starget)
								.replace("%amount%", args[2]).replace("&", "§");
						p.sendMessage(Main.prefix + msg);
					}
					else
					{
						p.sendMessage(Main.redprefix + "Dieser Spieler wurde nicht gefunden!");
						return false;
					}
				}
				else
				{
					if (money.existsPlayer(target, 0))
					{
						money.addMoney(target, 0, Double.parseDouble(args[2]));
						String msg = config.getString(".Messages.money_add_other_target").replace("%player%", p.getName())
								.replace("%amount%", args[2]).replace("&", "§");
						target.sendMessage(Main.prefix + msg);
						msg = config.getString(".Messages.money_add_other").replace("%player%", target.getName())
								.replace("%amount%", args[2]).replace("&", "§");
						p.sendMessage(Main.prefix + msg);
					}
					else
					{
						p.sendMessage(Main.redprefix + "Dieser Spieler wurde nicht gefunden!");
						return false;
					}
				}
			}
		}
		return true;
	}

	/**
	 * Called after isDoubleOk, so the text is a number. "0" and "-5" give false, and "NaN" also
	 * gives false because NaN > 0 is false.
	 */
	private boolean isPositiveAmount(String amount)
	{
		return Double.parseDouble(amount) > 0;
	}
}
