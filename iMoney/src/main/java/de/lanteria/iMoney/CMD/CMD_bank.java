/*
 * Handles the bank command for players, moving money between a sender's wallet (Money), their bank
 * account (Bank) and other bank accounts. With no arguments it can show the bank balance. With two
 * arguments it sets, adds to, withdraws from (get) or deposits into (put) the sender's account.
 * With three it pays another bank account or sets or adds to one by name. When .Bank.commands is
 * "on", get, put and pay are open to every player; otherwise they need imoney.bank or op. The
 * static isDoubleOk also validates every amount typed into CMD_Money.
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

public class CMD_bank implements CommandExecutor
{
	/**
	 * These are read from Main.plugin when the executor is built, so the plugin must be set by
	 * then.
	 */
	private FileConfiguration messages = Main.plugin.getMessages();
	private FileConfiguration config = Main.plugin.getConfig();

	/**
	 * As with the money command, false makes Bukkit show the usage text. Zero or negative amounts
	 * in get, put and pay return false with no message.
	 */
	public boolean onCommand(CommandSender cs, Command cmd, String s, String[] args)
	{
		if (!cmd.getName().equalsIgnoreCase("bank"))
		{
			return false;
		}

		if (!(cs instanceof Player))
		{
			cs.sendMessage(Main.redprefix + "Du musst ein Spieler sein um diesen Befehl zu benutzen zu können!");
			return false;
		}
		Player p = (Player) cs;
		Money money = new Money(p);
		Bank bank = new Bank(p);

		// This is read on every call. Any value other than "on" (case ignored) keeps get, put and
		// pay behind imoney.bank or op.
		boolean cmdon = config.getString(".Bank.commands").equalsIgnoreCase("on");

		// Money
		if (args.length == 0)
		{
			if (!cmdon)
			{
				String msg = messages.getString(".Messages.bank").replace("%amount%", bank.getMoney() + "")
						.replace("&", "§");
				p.sendMessage(Main.prefix + msg);
			}
		}
		else if (args.length == 2)
		{
			// Set
			if (args[0].equalsIgnoreCase("set"))
			{
				// Setting or adding to the sender's own bank balance needs imoney.set or
				// imoney.add (or op) regardless of .Bank.commands, and neither path checks that
				// the amount is positive.
				if (!p.hasPermission("imoney.set") && !p.isOp())
				{
					String msg = messages.getString(".Messages.no_permission").replace("&", "§");
					p.sendMessage(Main.prefix + msg);
					return false;
				}
				// The format is checked before parsing, so a third decimal or text that is not a
				// number gets a message.
				if (!isDoubleOk(args[1]))
				{
					String msg = messages.getString(".Messages.only_two_decimal_places").replace("%player%", p.getName())
							.replace("%amount%", args[1]).replace("&", "§");
					p.sendMessage(Main.redprefix + msg);
					return false;
				}
				bank.setMoney(Double.parseDouble(args[1]));
				String msg = messages.getString(".Messages.bank_set").replace("%amount%", args[1]).replace("&", "§");
				p.sendMessage(Main.prefix + msg);
			}
			// Get
			if (args[0].equalsIgnoreCase("get"))
			{
				// Without access the whole block is skipped and the method returns true without a
				// message.
				if (cmdon || (p.hasPermission("imoney.bank") || p.isOp()))
				{
					if (!isDoubleOk(args[1]))
					{
						String msg = messages.getString(".Messages.only_two_decimal_places").replace("%player%", p.getName())
								.replace("%amount%", args[1]).replace("&", "§");
						p.sendMessage(Main.redprefix + msg);
						return false;
					}
					if (!isPositiveAmount(args[1]))
					{
						return false;
					}
					// On a withdrawal the confirmation is sent first. Then the amount is taken
					// from the bank with removeMoney(amount, true) and added to the wallet.
					if (bank.hasMoney(Double.parseDouble(args[1])))
					{
						double amount = Double.parseDouble(args[1]);
						String msg = messages.getString(".Messages.bank_get").replace("%amount%", args[1]).replace("&", "§");
						p.sendMessage(Main.prefix + msg);
						bank.removeMoney(amount, true);
						money.addMoney(amount);
					}
					else
					{
						String msg = messages.getString(".Messages.not_enough_money").replace("%amount%", args[1]).replace("&",
								"§");
						p.sendMessage(Main.redprefix + msg);
					}
				}
			}
			// Put
			if (args[0].equalsIgnoreCase("put"))
			{
				if (cmdon || (p.hasPermission("imoney.bank") || p.isOp()))
				{
					if (!isDoubleOk(args[1]))
					{
						String msg = messages.getString(".Messages.only_two_decimal_places").replace("%player%", p.getName())
								.replace("%amount%", args[1]).replace("&", "§");
						p.sendMessage(Main.redprefix + msg);
						return false;
					}
					if (!isPositiveAmount(args[1]))
					{
						return false;
					}
					// A deposit mirrors get: the wallet must cover the amount, and the bank is
					// credited before the wallet is debited.
					if (money.hasMoney(Double.parseDouble(args[1])))
					{
						double amount = Double.parseDouble(args[1]);
						String msg = messages.getString(".Messages.bank_put").replace("%amount%", args[1]).replace("&", "§");
						p.sendMessage(Main.prefix + msg);
						bank.addMoney(amount);
						money.removeMoney(amount, false);
					}
					else
					{
						String msg = messages.getString(".Messages.not_enough_money").replace("%amount%", args[1]).replace("&",
								"§");
						p.sendMessage(Main.redprefix + msg);
					}
				}
			}
			// Add
			if (args[0].equalsIgnoreCase("add"))
			{
				if (!p.hasPermission("imoney.add") && !p.isOp())
				{
					String msg = messages.getString(".Messages.no_permission").replace("&", "§");
					p.sendMessage(Main.prefix + msg);
					return false;
				}
				if (!isDoubleOk(args[1]))
				{
					String msg = messages.getString(".Messages.only_two_decimal_places").replace("%player%", p.getName())
							.replace("%amount%", args[1]).replace("&", "§");
					p.sendMessage(Main.redprefix + msg);
					return false;
				}
				bank.addMoney(Double.parseDouble(args[1]));
				String msg = messages.getString(".Messages.bank_add").replace("%amount%", args[1]).replace("&", "§");
				p.sendMessage(Main.prefix + msg);
			}
		}
		else if (args.length == 3)
		{
			// Pay
			if (args[0].equalsIgnoreCase("pay"))
			{
				if (cmdon || (p.hasPermission("imoney.bank") || p.isOp()))
				{
					// Self-payment is caught by name only, case ignored, because the target is
					// never resolved to a Player before the transfer.
					if (p.getName().equalsIgnoreCase(args[1]))
					{
						String msg = messages.getString(".Messages.money_pay_self").replace("%player%", args[1])
								.replace("%amount%", args[2]).replace("&", "§");
						p.sendMessage(Main.redprefix + msg);
						return false;
					}
					if (!isDoubleOk(args[2]))
					{
						String msg = messages.getString(".Messages.only_two_decimal_places").replace("%player%", p.getName())
								.replace("%amount%", args[2]).replace("&", "§");
						p.sendMessage(Main.redprefix + msg);
						return false;
					}
					double amount = Double.parseDouble(args[2]);
					// This is the same rule as isPositiveAmount, applied to the value already
					// parsed, so 0, -1 and NaN all stop here.
					if (!(amount > 0))
					{
						return false;
					}
					if (bank.hasMoney(amount))
					{
						// 0 means args[1] has no bank account, and nothing moved.
						if (bank.transfer(args[1], amount, false) == 0)
						{
							String msg = messages.getString(".Messages.money_pay_target_not_found").replace("%player%", args[1])
									.replace("%amount%", amount + "").replace("&", "§");
							p.sendMessage(Main.redprefix + msg);
							return false;
						}
						// getPlayerExact needs the whole name, unlike getPlayer in CMD_Money, and
						// offline targets get no notice. %amount% is the parsed double, so "5" is
						// shown as 5.0.
						if (Bukkit.getPlayerExact(args[1]) != null)
						{

							Player target = Bukkit.getPlayerExact(args[1]);
							String msg = messages.getString(".Messages.bank_pay").replace("%player%", args[1])
									.replace("%amount%", amount + "").replace("&", "§");
							p.sendMessage(Main.prefix + msg);
							msg = messages.getString(".Messages.bank_pay_target").replace("%player%", p.getName())
									.replace("%amount%", amount + "").replace("&", "§");
							target.sendMessage(Main.prefix + msg);
						}
						else
						{
							String msg = messages.getString(".Messages.bank_pay").replace("%player%", args[1])
									.replace("%amount%", amount + "").replace("&", "§");
							p.sendMessage(Main.prefix + msg);
						}
					}
					else
					{
						String msg = messages.getString(".Messages.not_enough_money").replace("%player%", args[1])
								.replace("%amount%", amount + "").replace("&", "§");
						p.sendMessage(Main.prefix + msg);
					}
				}
			}
			// Set
			if (args[0].equalsIgnoreCase("set"))
			{
				if (!p.hasPermission("imoney.set.other") && !p.isOp())
				{
					String msg = messages.getString(".Messages.no_permission").replace("&", "§");
					p.sendMessage(Main.prefix + msg);
					return false;
				}
				if (!isDoubleOk(args[2]))
				{
					String msg = messages.getString(".Messages.only_two_decimal_places").replace("%player%", p.getName())
							.replace("%amount%", args[2]).replace("&", "§");
					p.sendMessage(Main.redprefix + msg);
					return false;
				}
				// The change is applied by name whether or not the player is online; only the
				// notices depend on that. A name without a bank account is refused.
				if (!bank.existsPlayer(args[1]))
				{
					p.sendMessage(Main.redprefix + "Dieser Spieler wurde nicht gefunden!");
					return false;
				}
				bank.setMoney(args[1], Double.parseDouble(args[2]));
				if (Bukkit.getPlayerExact(args[1]) != null)
				{

					Player target = Bukkit.getPlayerExact(args[1]);
					String msg = messages.getString(".Messages.bank_set_other").replace("%player%", target.getName())
							.replace("%amount%", args[2]).replace("&", "§");
					p.sendMessage(Main.prefix + msg);
					msg = messages.getString(".Messages.bank_set_other_target").replace("%player%", p.getName())
							.replace("%amount%", args[2]).replace("&", "§");
					target.sendMessage(Main.prefix + msg);
				}
				else
				{
					String msg = messages.getString(".Messages.bank_set_other").replace("%player%", args[1])
							.replace("%amount%", args[2]).replace("&", "§");
					p.sendMessage(Main.prefix + msg);
				}
			}
			// Add
			if (args[0].equalsIgnoreCase("add"))
			{
				if (!p.hasPermission("imoney.add.other") && !p.isOp())
				{
					String msg = messages.getString(".Messages.no_permission").replace("&", "§");
					p.sendMessage(Main.prefix + msg);
					return false;
				}
				if (!isDoubleOk(args[2]))
				{
					String msg = messages.getString(".Messages.only_two_decimal_places").replace("%player%", p.getName())
							.replace("%amount%", args[2]).replace("&", "§");
					p.sendMessage(Main.redprefix + msg);
					return false;
				}
				// As with set, the account must exist by name before addMoney runs, and the
				// notices depend on whether that exact name is online.
				if (!bank.existsPlayer(args[1]))
				{
					p.sendMessage(Main.redprefix + "Dieser Spieler wurde nicht gefunden!");
					return false;
				}
				bank.addMoney(args[1], Double.parseDouble(args[2]));
				if (Bukkit.getPlayerExact(args[1]) != null)
				{

					Player target = Bukkit.getPlayerExact(args[1]);
					String msg = messages.getString(".Messages.bank_add_other").replace("%player%", target.getName())
							.replace("%amount%", args[2]).replace("&", "§");
					p.sendMessage(Main.prefix + msg);
					msg = messages.getString(".Messages.bank_add_other_target").replace("%player%", p.getName())
							.replace("%amount%", args[2]).replace("&", "§");
					target.sendMessage(Main.prefix + msg);
				}
				else
				{
					String msg = messages.getString(".Messages.bank_add_other").replace("%player%", args[1])
							.replace("%amount%", args[2]).replace("&", "§");
					p.sendMessage(Main.prefix + msg);
				}
			}
		}
		// Reached after success, after a branch that sent its own message, when get, put or pay
		// was skipped for lack of access, or when the argument count was not 0, 2 or 3.
		return true;
	}

	/**
	 * Allows numbers with at most two digits after the dot: "12", "12." and "12.5" give true,
	 * "12.345", "." and "abc" give false.
	 */
	public static boolean isDoubleOk(String amount)
	{
		try
		{
			// Parsing first rejects anything Double cannot read, so the dot check only ever sees
			// number text. parseDouble also trims surrounding whitespace, so " 12" passes.
			Double.parseDouble(amount);
		}
		catch (NumberFormatException e)
		{
			return false;
		}
		if (amount.contains("."))
		{
			// The limit -1 keeps a trailing empty piece, so "12." splits into "12" and "" and
			// passes. Without it the split returns one element and reading topay[1] would throw.
			// Only the text after the first dot is measured, so "1.5e3" fails with "5e3", while
			// "1e3" and "NaN" have no dot and pass.
			String[] topay = amount.split("\\.", -1);
			if (topay[1].length() > 2)
			{
				return false;
			}
			return true;
		}
		else
		{
			return true;
		}
	}

	/**
	 * This must be called after isDoubleOk because parseDouble is not guarded here. Zero,
	 * negatives and NaN give false.
	 */
	private boolean isPositiveAmount(String amount)
	{
		return Double.parseDouble(amount) > 0;
	}
}
