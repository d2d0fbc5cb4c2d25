/*
 * Holds one stock quote as the raw strings received, next to parallel double fields that
 * calculate() fills by parsing those strings. Callers set the public string fields first, then
 * call calculate(), then read the val* fields. The order matters, because the val* fields stay at
 * 0.0 (or at their previous values) until calculate() has run on the current strings.
 */
package com.evrolor.network.entity;

public class StockDetail {
	public String realTimeQuota= null;
	public String quotePriceType= null;
	public String stockCode= null;
	public String engName= null;
	public String chiTradName= null;
	public String bidPrice= null;
	public String askPrice= null;
	public String nominalPrice= null;
	public String lotSize= null;
	public String dayHigh= null;
	public String dayLow= null;
	public String spread= null;
	public String turnOver= null;
	public String updateTime= null;
	public String changeValue = null;
	public String currency = null;
	public String chiSimpName = null;
	public String preclose = null;
	public String volume= null;
	public String bid_q1 = null;
	public String bid_q2 = null;
	public String bid_q3 = null;
	public String bid_q4 = null;
	public String bid_q5 = null;
	public String bid_s1 = null;
	public String bid_s2 = null;
	public String bid_s3 = null;
	public String bid_s4 = null;
	public String bid_s5 = null;
	public String ask_q1 = null;
	public String ask_q2 = null;
	public String ask_q3 = null;
	public String ask_q4 = null;
	public String ask_q5 = null;
	public String ask_s1 = null;
	public String ask_s2 = null;
	public String ask_s3 = null;
	public String ask_s4 = null;
	public String ask_s5 = null;

	public String  oms_trade_1 = null;
	public String  oms_trade_2 = null;
	public String  oms_trade_3 = null;
	public String  oms_trade_4 = null;
	public String  oms_trade_5 = null;
	
	public String  bid_broker_queue = null;
	public String  ask_broker_queue = null;

	public String  bid_broker_queue_eng = null;
	public String  ask_broker_queue_eng = null;

	public String  bid_broker_queue_chi = null;
	public String  ask_broker_queue_chi = null;

	public String  bid_broker_queue_gb = null;
	public String  ask_broker_queue_gb = null;
	/**
	 * calculate() never writes this string; it only fills valChangePercent.
	 */
	public String changePercent = null;
	public int quoteLevel;
	
	public double valNominalPrice;
	public double valBidPrice;
	public double valAskPrice;
	
	public double valPreClose;
	public double valChangeValue;
	public double valChangePercent;
	
	public double valAskQ1;
	public double valAskQ2;
	public double valAskQ3;
	public double valAskQ4;
	public double valAskQ5;
	
	public double valBidQ1;
	public double valBidQ2;
	public double valBidQ3;
	public double valBidQ4;
	public double valBidQ5;

	public double valAskS1;
	public double valAskS2;
	public double valAskS3;
	public double valAskS4;
	public double valAskS5;
	
	public double valBidS1;
	public double valBidS2;
	public double valBidS3;
	public double valBidS4;
	public double valBidS5;
	
	/**
	 * Parses the quote strings in four independent groups, each guarded by a null check on one
	 * field. A non-numeric string in any group throws NumberFormatException and stops the
	 * remaining groups.
	 */
	public void calculate() {
		if (nominalPrice != null) {
			valNominalPrice = Double.parseDouble(nominalPrice);
			// A supplied change value wins. The price difference is computed only when the change
			// value is missing and the previous close is present: nominal "10.5" and preclose "10"
			// give 0.5, and changeValue becomes "0.5".
			if (changeValue != null) {
				valChangeValue = Double.parseDouble(changeValue);
			} else {
				if (preclose != null) {
					valPreClose = Double.parseDouble(preclose);
					valChangeValue = valNominalPrice - valPreClose;
					changeValue = String.valueOf(valChangeValue);
				}
			}
		}
		// Yields a fraction, not a percentage: 0.5 / 10 gives 0.05. If nominalPrice is null,
		// valChangeValue keeps its earlier value (0.0 on a fresh object). A preclose of "0" yields
		// Infinity or NaN rather than an exception.
		if (changeValue != null && preclose != null) {
			valPreClose = Double.parseDouble(preclose);
			valChangePercent = valChangeValue / valPreClose;
		}
		// Only bidPrice is tested, so when bidPrice is set a null askPrice makes
		// Double.parseDouble throw NullPointerException.
		if (bidPrice != null) {
			valBidPrice = Double.parseDouble(bidPrice);
			valAskPrice = Double.parseDouble(askPrice);
		}
		// bid_q1 alone decides whether all twenty five-level depth strings are parsed, so every
		// one of them must be non-null and numeric once bid_q1 is set.
		if (bid_q1 != null) {
			valBidQ1 = Double.parseDouble(bid_q1);
			valBidQ2 = Double.parseDouble(bid_q2);
			valBidQ3 = Double.parseDouble(bid_q3);
			valBidQ4 = Double.parseDouble(bid_q4);
			valBidQ5 = Double.parseDouble(bid_q5);
			
			valBidS1 = Double.parseDouble(bid_s1);
			valBidS2 = Double.parseDouble(bid_s2);
			valBidS3 = Double.parseDouble(bid_s3);
			valBidS4 = Double.parseDouble(bid_s4);
			valBidS5 = Double.parseDouble(bid_s5);
			
			valAskQ1 = Double.parseDouble(ask_q1);
			valAskQ2 = Double.parseDouble(ask_q2);
			valAskQ3 = Double.parseDouble(ask_q3);
			valAskQ4 = Double.parseDouble(ask_q4);
			valAskQ5 = Double.parseDouble(ask_q5);
			
			valAskS1 = Double.parseDouble(ask_s1);
			valAskS2 = Double.parseDouble(ask_s2);
			valAskS3 = Double.parseDouble(ask_s3);
			valAskS4 = Double.parseDouble(ask_s4);
			valAskS5 = Double.parseDouble(ask_s5);
		}

	}
}
