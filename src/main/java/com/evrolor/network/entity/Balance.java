/*
 * Holds one currency's account balance figures twice: first as the raw strings given to the
 * constructor or setters, then as Double values that calculate() parses from them. The Double
 * getters return null for every figure until calculate() has run, and for any figure whose string
 * was null at that time. Callers must therefore set the strings first and call calculate() before
 * reading the parsed values. Changing a string afterwards does not update its Double until
 * calculate() is called again.
 */
package com.evrolor.network.entity;

public class Balance {
	/**
	 * currency is never parsed; each of the other thirteen string fields pairs with a val-prefixed
	 * Double below that calculate() fills in.
	 */
	private String currency;
	private String balBf;
	private String balOnHand;
	private String balAvailable;
	private String balHeld;
	private String expenses;
	private String cheque;
	private String initialMargin;
	private String requiredMargin;
	private String realizedPNL;
	private String unrealizedPNL;
	private String premiumBuy;
	private String premiumSell;
	private String premiumHeldSell;
	
	/**
	 * These are boxed Doubles rather than doubles, so a figure that was never parsed reads as
	 * null, not zero. Unboxing a getter's result into a double before calculate() throws a
	 * NullPointerException.
	 */
	private Double valBalBf;
	private Double valBalOnHand;
	private Double valBalAvailable;
	private Double valBalHeld;
	private Double valExpenses;
	private Double valCheque;
	private Double valInitialMargin;
	private Double valRequiredMargin;
	private Double valRealizedPNL;
	private Double valUnrealizedPNL;
	private Double valPremiumBuy;
	private Double valPremiumSell;
	private Double valPremiumHeldSell;
	
	/**
	 * Leaves every field null; fill the strings through the setters before calling calculate().
	 */
	public Balance() {
	}
	
	/**
	 * Stores the fourteen strings as given, without parsing, so the Double fields stay null until
	 * calculate() is called.
	 */
	public Balance(String currency, String balBf, String balOnHand, String balAvailable, String balHeld, String expenses,
			String cheque, String initialMargin, String requiredMargin, String realizedPNL, String unrealizedPNL, 
			String premiumBuy, String premiumSell, String premiumHeldSell) {
		this.currency = currency;
		this.balBf = balBf;
		this.balOnHand = balOnHand;
		this.balAvailable = balAvailable;
		this.balHeld = balHeld;
		this.expenses = expenses;
		this.cheque = cheque;
		this.initialMargin = initialMargin;
		this.requiredMargin = requiredMargin;
		this.realizedPNL = realizedPNL;
		this.unrealizedPNL = unrealizedPNL;
		this.premiumBuy = premiumBuy;
		this.premiumSell = premiumSell;
		this.premiumHeldSell = premiumHeldSell;
	}
	
	public String getCurrency() {
		return currency;
	}
	public void setCurrency(String currency) {
		this.currency = currency;
	}
	public String getBalBf() {
		return balBf;
	}
	public void setBalBf(String balBf) {
		this.balBf = balBf;
	}
	public String getBalOnHand() {
		return balOnHand;
	}
	public void setBalOnHand(String balOnHand) {
		this.balOnHand = balOnHand;
	}
	public String getBalAvailable() {
		return balAvailable;
	}
	public void setBalAvailable(String balAvailable) {
		this.balAvailable = balAvailable;
	}
	public String getBalHeld() {
		return balHeld;
	}
	public void setBalHeld(String balHeld) {
		this.balHeld = balHeld;
	}
	public String getExpenses() {
		return expenses;
	}
	public void setExpenses(String expenses) {
		this.expenses = expenses;
	}
	public String getCheque() {
		return cheque;
	}
	public void setCheque(String cheque) {
		this.cheque = cheque;
	}
	public String getInitialMargin() {
		return initialMargin;
	}
	public void setInitialMargin(String initialMargin) {
		this.initialMargin = initialMargin;
	}
	public String getRequiredMargin() {
		return requiredMargin;
	}
	public void setRequiredMargin(String requiredMargin) {
		this.requiredMargin = requiredMargin;
	}
	public String getRealizedPNL() {
		return realizedPNL;
	}
	public void setRealizedPNL(String realizedPNL) {
		this.realizedPNL = realizedPNL;
	}
	public String getUnrealizedPNL() {
		return unrealizedPNL;
	}
	public void setUnrealizedPNL(String unrealizedPNL) {
		this.unrealizedPNL = unrealizedPNL;
	}
	public String getPremiumBuy() {
		return premiumBuy;
	}
	public void setPremiumBuy(String premiumBuy) {
		this.premiumBuy = premiumBuy;
	}
	public String getPremiumSell() {
		return premiumSell;
	}
	public void setPremiumSell(String premiumSell) {
		this.premiumSell = premiumSell;
	}
	public String getPremiumHeldSell() {
		return premiumHeldSell;
	}
	public void setPremiumHeldSell(String premiumHeldSell) {
		this.premiumHeldSell = premiumHeldSell;
	}
	
	public Double getValBalBf() {
		return valBalBf;
	}

	public Double getValBalOnHand() {
		return valBalOnHand;
	}

	public Double getValBalAvailable() {
		return valBalAvailable;
	}

	public Double getValBalHeld() {
		return valBalHeld;
	}

	public Double getValExpenses() {
		return valExpenses;
	}

	public Double getValCheque() {
		return valCheque;
	}

	public Double getValInitialMargin() {
		return valInitialMargin;
	}

	public Double getValRequiredMargin() {
		return valRequiredMargin;
	}

	public Double getValRealizedPNL() {
		return valRealizedPNL;
	}

	public Double getValUnrealizedPNL() {
		return valUnrealizedPNL;
	}

	public Double getValPremiumBuy() {
		return valPremiumBuy;
	}

	public Double getValPremiumSell() {
		return valPremiumSell;
	}

	public Double getValPremiumHeldSell() {
		return valPremiumHeldSell;
	}

	/**
	 * Converts each non-null string with Double.parseDouble; for example, "1234.50" becomes 1234.5
	 * in valBalAvailable. A null string is skipped, and its Double keeps what it held before: null
	 * on a fresh object, or the result of an earlier call. A non-null string that is empty or not
	 * a number throws NumberFormatException. Because the steps run in order, the Doubles for
	 * figures earlier in the list will already have been updated when that happens.
	 */
	public void calculate(){
		if (balBf != null) valBalBf = Double.parseDouble(balBf);
		if (balOnHand != null) valBalOnHand = Double.parseDouble(balOnHand);
		if (balAvailable != null) valBalAvailable = Double.parseDouble(balAvailable);
		if (balHeld != null) valBalHeld = Double.parseDouble(balHeld);
		if (expenses != null) valExpenses = Double.parseDouble(expenses);
		if (cheque != null) valCheque = Double.parseDouble(cheque);
		if (initialMargin != null) valInitialMargin = Double.parseDouble(initialMargin);
		if (requiredMargin != null) valRequiredMargin = Double.parseDouble(requiredMargin);
		if (realizedPNL != null) valRealizedPNL = Double.parseDouble(realizedPNL);
		if (unrealizedPNL != null) valUnrealizedPNL = Double.parseDouble(unrealizedPNL);
		if (premiumBuy != null) valPremiumBuy = Double.parseDouble(premiumBuy);
		if (premiumSell != null) valPremiumSell = Double.parseDouble(premiumSell);
		if (premiumHeldSell != null) valPremiumHeldSell = Double.parseDouble(premiumHeldSell);
	}
}
