/*
 * Holds one market quote: five levels of bid and ask prices and quantities, last, open, high, low,
 * previous close, turnover and spot, all as raw strings. Beside them sit numeric fields that
 * calculate() parses, along with a change, change fraction and margin it derives. Numeric fields
 * start at zero and keep their previous values wherever calculate() skips a string, so one object
 * can be refilled and recalculated. All fields are public and are read and written directly.
 */
package com.evrolor.network.entity;

public class FutureOptionDetail {
	public String pkID = null;
	public String underlying = null;
	public String underlyingOrder = null;
	public String underlyingPdt = null;

	public String pricebid1 = null;
	public String pricebid2 = null;
	public String pricebid3 = null;
	public String pricebid4 = null;
	public String pricebid5 = null;
	/**
	 * The 0.0f float literals widen to exactly 0.0 as doubles, so every parsed price starts at
	 * zero.
	 */
	public double valPriceBid1 = 0.0f;
	public double valPriceBid2 = 0.0f;
	public double valPriceBid3 = 0.0f;
	public double valPriceBid4 = 0.0f;
	public double valPriceBid5 = 0.0f;
	
	public String qtybid1 =null; 
	public String qtybid2 = null;
	public String qtybid3  = null;
	public String qtybid4  = null;
	public String qtybid5  = null;
	
	public int valQtybid1 = 0;
	public int valQtybid2 = 0;
	public int valQtybid3 = 0;
	public int valQtybid4 = 0;
	public int valQtybid5 = 0;
	
	public String priceask1 = null;
	public String priceask2 = null;
	public String priceask3 = null;
	public String priceask4 = null;
	public String priceask5 = null;
	public double  valPriceAsk1 = 0.0f;
	public double  valPriceAsk2 = 0.0f;
	public double  valPriceAsk3 = 0.0f;
	public double  valPriceAsk4 = 0.0f;
	public double  valPriceAsk5 = 0.0f;
	
	public String qtyask1 = null;
	public String qtyask2 = null;
	public String qtyask3 = null;
	public String qtyask4 = null;
	public String qtyask5 = null;
	
	public int valQtyask1 = 0;
	public int valQtyask2 = 0;
	public int valQtyask3 = 0;
	public int valQtyask4 = 0;
	public int valQtyask5 = 0;
	
	public String dayhigh = null;
	public String daylow = null;
	public String last = null;
	public double valLast = 0.0f;
	public String turnover = null;
	public String status = null;
	public String createdate = null;
	public String updatedate = null;
	
	public String openprice = null;
	public double valOpenPrice = 0.0f;
	
	public double valDayhigh = 0.0f;
	public double valDaylow = 0.0f;
	public double valTurnover = 0.0f;
	
	public String preclose = null;
	public double valPreClose = 0.0f;
	
	public String currentspot = null;
	public double valCurrentSpot = 0.0f;
	public String ahft = null;
	public String changeValue = null;
	public String changePercent = null;
	
	public double valChangeValue = 0.0f;
	public double valChangePercent = 0.0f;
	
	public String margin = null;
	public double valMargin = 0.0f;
	
	public void calculate(){
		// last and currentspot are parsed whenever they are non-null, so they must then hold
		// numeric text; preclose is also allowed to be empty.
		if (last != null)
			valLast = Double.parseDouble(last);
		if (preclose != null && preclose.length()>0)
			valPreClose = Double.parseDouble(preclose);
		if (currentspot != null)
			valCurrentSpot = Double.parseDouble(currentspot);
		
		// A previous close of zero, which is also its value when preclose was null or empty, makes
		// both change figures NaN. The changeValue and changePercent strings are then left as they
		// were.
		if(valPreClose==0){
			valChangeValue = Double.NaN;
			valChangePercent = Double.NaN;
		}else{
			// Example: last 105 and previous close 100 give a change of 5.0 and a percent of 0.05,
			// a fraction not multiplied by 100. The string forms are filled only while they are
			// still null, so strings already supplied are kept.
			valChangeValue = valLast - valPreClose;
			if(changeValue==null){
				 changeValue = String.valueOf(valChangeValue);
			}
			valChangePercent = valChangeValue / valPreClose;
			if(changePercent==null){
				changePercent = String.valueOf(valChangePercent);
			}
		}
		
		// Math.rint rounds to the nearest whole number, with ties to even: last 105.5 and spot 103
		// give 2.5, which is stored as 2.0. When currentspot was never parsed, the spot stays 0
		// and the margin is just the rounded last price.
		valMargin =Math.rint(valLast - valCurrentSpot);
		if(margin==null){
			margin = String.valueOf(valMargin);
		}
		
		// Only pricebid1 is checked for null. Once it is non-null, the other four bid and all five
		// ask price strings must be non-null too, since length() is called on each. An empty
		// string leaves that level's previous value, except ask level five, which is reset to 0.
		if (pricebid1 != null){
			if (pricebid1.length()>0)
				valPriceBid1 = Double.parseDouble(pricebid1);
			
			if (pricebid2.length()>0)
				valPriceBid2 = Double.parseDouble(pricebid2);
			
			if (pricebid3.length()>0)
				valPriceBid3 = Double.parseDouble(pricebid3);
			
			if (pricebid4.length()>0)
				valPriceBid4 = Double.parseDouble(pricebid4);
			
			if (pricebid5.length()>0)
				valPriceBid5 = Double.parseDouble(pricebid5);
			
			if (priceask1.length()>0)
				valPriceAsk1 = Double.parseDouble(priceask1);
			
			if (priceask2.length()>0)
				valPriceAsk2 = Double.parseDouble(priceask2);
			
			if (priceask3.length()>0)
				valPriceAsk3 = Double.parseDouble(priceask3);
			
			if (priceask4.length()>0)
				valPriceAsk4 = Double.parseDouble(priceask4);
			
			if (priceask5.length()>0)
				valPriceAsk5 = Double.parseDouble(priceask5);
			else
				valPriceAsk5 = 0;
		}
		
		if (openprice != null && openprice.length()>0)
			valOpenPrice = Double.parseDouble(openprice);
		
		if (dayhigh != null && dayhigh.length()>0)
			valDayhigh = Double.parseDouble(dayhigh);
		
		if (daylow != null && daylow.length()>0)
			valDaylow = Double.parseDouble(daylow);
		
		if (turnover!= null && turnover.length()>0)
			valTurnover = Double.parseDouble(turnover);
		
		// Quantities use Integer.parseInt, so they must be whole numbers within int range; text
		// such as "10.0" throws NumberFormatException.
		if (qtybid1 != null && qtybid1.length()>0) 
			valQtybid1 = Integer.parseInt(qtybid1);
		if (qtybid2 != null && qtybid2.length()>0) 
			valQtybid2 = Integer.parseInt(qtybid2);
		if (qtybid3 != null && qtybid3.length()>0) 
			valQtybid3 = Integer.parseInt(qtybid3);
		if (qtybid4 != null && qtybid4.length()>0) 
			valQtybid4 = Integer.parseInt(qtybid4);
		if (qtybid5 != null && qtybid5.length()>0) 
			valQtybid5 = Integer.parseInt(qtybid5);
		
		if (qtyask1 != null && qtyask1.length()>0) 
			valQtyask1 = Integer.parseInt(qtyask1);
		if (qtyask2 != null && qtyask2.length()>0) 
			valQtyask2 = Integer.parseInt(qtyask2);
		if (qtyask3 != null && qtyask3.length()>0) 
			valQtyask3 = Integer.parseInt(qtyask3);
		if (qtyask4 != null && qtyask4.length()>0) 
			valQtyask4 = Integer.parseInt(qtyask4);
		if (qtyask5 != null && qtyask5.length()>0) 
			valQtyask5 = Integer.parseInt(qtyask5);
	}
}
