/*
 * Shows one currency's cash balance as thirteen amounts on a detail page. The page inflates its
 * layout in onCreateView, looks up its text views in initView once the activity exists, and later
 * receives data through setBalance. setBalance formats every amount with the same currency prefix.
 * It must not run before onActivityCreated, because until then the text view fields are still
 * null.
 */
package com.evrolor.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrolor.futtrader.Constants;
import com.evrolor.futtrader.R;
import com.evrolor.network.entity.Balance;

public class CashBalanceDetailFragment extends FragmentBase {
	/**
	 * initView fills each of these from the inflated layout, and only bindBalance writes to them;
	 * all are null before initView runs.
	 */
	private TextView tvBalBf;
	private TextView tvBalOnHand;
	private TextView tvBalAvailable;
	private TextView tvBalHeld;
	private TextView tvExpenses;
	private TextView tvCheque;
	private TextView tvInitialMargin;
	private TextView tvRequiredMargin;
	private TextView tvRealizedPNL;
	private TextView tvUnrealizedPNL;
	private TextView tvPremiumBuy;
	private TextView tvPremiumSell;
	private TextView tvPremiumHeldSell;
	
	/**
	 * Attaches an empty arguments bundle; nothing in this class reads arguments.
	 */
	public static CashBalanceDetailFragment newInstance() {
		CashBalanceDetailFragment fragment = new CashBalanceDetailFragment();
		Bundle args = new Bundle();
		fragment.setArguments(args);
		return fragment;
	}
	
	/**
	 * The pager adapter calls this; it forwards to bindBalance without keeping the balance, so
	 * views built later get no values until setBalance is called again.
	 */
	public void setBalance(Balance balance) {
		bindBalance(balance);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	/**
	 * Requires getView() to be non-null, so it runs from onActivityCreated, after onCreateView has
	 * returned the inflated layout.
	 */
	public void initView() {
		tvBalBf = (TextView)getView().findViewById(R.id.tvBalBf);
		tvBalOnHand = (TextView)getView().findViewById(R.id.tvBalOnHand);
		tvBalAvailable = (TextView)getView().findViewById(R.id.tvBalAvailable);
		tvBalHeld = (TextView)getView().findViewById(R.id.tvBalHeld);
		tvExpenses = (TextView)getView().findViewById(R.id.tvExpenses);
		tvCheque = (TextView)getView().findViewById(R.id.tvCheque);
		tvInitialMargin = (TextView)getView().findViewById(R.id.tvInitialMargin);
		tvRequiredMargin = (TextView)getView().findViewById(R.id.tvRequiredMargin);
		tvRealizedPNL = (TextView)getView().findViewById(R.id.tvRealizedPNL);
		tvUnrealizedPNL = (TextView)getView().findViewById(R.id.tvUnrealizedPNL);
		tvPremiumBuy = (TextView)getView().findViewById(R.id.tvPremiumBuy);
		tvPremiumSell = (TextView)getView().findViewById(R.id.tvPremiumSell);
		tvPremiumHeldSell = (TextView)getView().findViewById(R.id.tvPremiumHeldSell);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.cash_balance_detail, container, false);
		return v;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		initView();
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}
	
	/**
	 * A null balance leaves every field unchanged.
	 */
	protected void bindBalance(Balance balance) {
		if(balance != null) {
			// Every currency other than "CNY", including "HKD" and "USD", gets the "$" prefix;
			// getCurrency must return non-null for the comparison to work.
			String currencySymbol = "$";
			if(balance.getCurrency().equals("CNY")) {
				currencySymbol = "\uFFE5";
			}
			// The symbol is joined to the shared number format's output with no space, so a
			// formatted value X shows as "$X".
			tvBalBf.setText(currencySymbol + Constants.futureAveragePriceFormat.format(balance.getValBalBf()));
			tvBalOnHand.setText(currencySymbol + Constants.futureAveragePriceFormat.format(balance.getValBalOnHand()));
			tvBalAvailable.setText(currencySymbol + Constants.futureAveragePriceFormat.format(balance.getValBalAvailable()));
			tvBalHeld.setText(currencySymbol + Constants.futureAveragePriceFormat.format(balance.getValBalHeld()));
			tvExpenses.setText(currencySymbol + Constants.futureAveragePriceFormat.format(balance.getValExpenses()));
			tvCheque.setText(currencySymbol + Constants.futureAveragePriceFormat.format(balance.getValCheque()));
			tvInitialMargin.setText(currencySymbol + Constants.futureAveragePriceFormat.format(balance.getValInitialMargin()));
			tvRequiredMargin.setText(currencySymbol + Constants.futureAveragePriceFormat.format(balance.getValRequiredMargin()));
			tvRealizedPNL.setText(currencySymbol + Constants.futureAveragePriceFormat.format(balance.getValRealizedPNL()));
			tvUnrealizedPNL.setText(currencySymbol + Constants.futureAveragePriceFormat.format(balance.getValUnrealizedPNL()));
			tvPremiumBuy.setText(currencySymbol + Constants.futureAveragePriceFormat.format(balance.getValPremiumBuy()));
			tvPremiumSell.setText(currencySymbol + Constants.futureAveragePriceFormat.format(balance.getValPremiumSell()));
			tvPremiumHeldSell.setText(currencySymbol + Constants.futureAveragePriceFormat.format(balance.getValPremiumHeldSell()));
		}
	}
}
