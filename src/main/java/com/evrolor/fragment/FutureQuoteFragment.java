/*
 * Shows a futures quote screen: a header with an index value, change and update time, and four
 * product blocks of four contract months, each row holding a month label, a last value, a change
 * and a change percent. When the activity is created, the fragment either submits a
 * FutureIndexPropertyRequest or reuses the static optionPropertyList while Shared.futureQuoteDate
 * still equals Shared.getDate(). initFutureOptionProperty then labels each row, tags each value
 * view with its contract code and builds the comma-joined code list. refresh() turns that list
 * into a FutureQuoteRequest and schedules it with the index request on the
 * ScheduledRequestExecutor. Results come back through receiveResponse and are bound on the UI
 * thread. Tapping a tagged row opens a detail fragment for its contract, and pausing or tearing
 * down the fragment cancels every scheduled request.
 */
package com.evrolor.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrolor.common.network.BaseResponse;
import com.evrolor.common.network.ResponseHandler;
import com.evrolor.common.network.ScheduledRequestExecutor;
import com.evrolor.futtrader.Constants;
import com.evrolor.futtrader.DisclaimActivity;
import com.evrolor.futtrader.R;
import com.evrolor.network.entity.FutureOptionDetail;
import com.evrolor.network.entity.FutureOptionProperty;
import com.evrolor.network.entity.StockDetail;
import com.evrolor.network.request.FutureIndexPropertyRequest;
import com.evrolor.network.request.FutureQuoteRequest;
import com.evrolor.network.request.QuoteHSIRequest;
import com.evrolor.common.network.ErrorResponse;
import com.evrolor.network.response.FutureIndexPropertyResponse;
import com.evrolor.network.response.FutureQuoteResponse;
import com.evrolor.network.response.QuoteHSIResponse;
import com.evrolor.util.Shared;
import com.evrolor.common.view.AnimationTextView;
import com.evrolor.common.view.AutoColorTextView;

import java.util.ArrayList;

/**
 * Implements ResponseHandler so that the executor created in onActivityCreated delivers each
 * response, of any type, to receiveResponse on this object.
 */
public class FutureQuoteFragment extends FragmentBase implements ResponseHandler
{
  /**
   * Static, so the contract properties outlive any one view or instance. It is written only
   * together with Shared.futureQuoteDate in receiveResponse, and onActivityCreated reuses it only
   * while that date still matches Shared.getDate().
   */
  private static ArrayList<FutureOptionProperty> optionPropertyList;
  /**
   * Set lazily by getInstance; nothing in this class resets it, so every later call returns this
   * same object with whatever view fields it still holds.
   */
  private static FutureQuoteFragment _singleton;
  
  /**
   * Created in onActivityCreated with this fragment as handler. refresh() and the pause and
   * teardown callbacks dereference it, so they depend on onActivityCreated having run first.
   */
  private ScheduledRequestExecutor _executor;
  
  /**
   * Header views for the index quote, written only by bindHsiDetail from _hsiDetail.
   */
  private TextView _tvHsiUpdate;
  private AutoColorTextView _tvHsiChange;
  private TextView _tvHsiValue;
  
  /**
   * Built from _futureQuoteList in refresh(), and built anew there when the list has changed.
   */
  private FutureQuoteRequest futureRequest;
  /**
   * Created once in onActivityCreated and rescheduled on every refresh(). The pause and teardown
   * callbacks cancel it by itself as well as through cancelAll.
   */
  private QuoteHSIRequest _hsiRequest;

  /**
   * Month labels for the first product block; initFutureOptionProperty sets them to the display
   * form of each contract code.
   */
  private TextView _tvHsiFutureCurrentMonthLabel;
  private TextView _tvHsiFutureNextMonthLabel;
  private TextView _tvHsiFutureCurrentSeasonMonthLabel;
  private TextView _tvHsiFutureNextSeasonMonthLabel;
  /**
   * The value views double as keys. Each one carries its contract code as its view tag, which
   * bindFutureQuoteResponse matches against incoming details and the row click handlers pass to
   * FutureQuoteDetailFragment.
   */
  private AnimationTextView _tvHsiFutureCurrentMonthValue;
  /**
   * Change and percent views take raw doubles through setValue; the formatters set in initView
   * decide how they are shown.
   */
  private AutoColorTextView _tvHsiFutureCurrentMonthChange;
  private AutoColorTextView _tvHsiFutureCurrentMonthChangePercent;
  private AnimationTextView _tvHsiFutureNextMonthValue;
  private AutoColorTextView _tvHsiFutureNextMonthChange;
  private AutoColorTextView _tvHsiFutureNextMonthChangePercent;
  private AnimationTextView _tvHsiFutureCurrentSeasonMonthValue;
  private AutoColorTextView _tvHsiFutureCurrentSeasonMonthChange;
  private AutoColorTextView _tvHsiFutureCurrentSeasonMonthChangePercent;
  private AnimationTextView _tvHsiFutureNextSeasonMonthValue;
  private AutoColorTextView _tvHsiFutureNextSeasonMonthChange;
  private AutoColorTextView _tvHsiFutureNextSeasonMonthChangePercent;
  
  /**
   * Same arrangement of labels, values, changes and percents as the block above, filled from the
   * MHI entry of the property list.
   */
  private TextView _tvMhiFutureCurrentMonthLabel;
  private TextView _tvMhiFutureNextMonthLabel;
  private TextView _tvMhiFutureCurrentSeasonMonthLabel;
  private TextView _tvMhiFutureNextSeasonMonthLabel;
  private AnimationTextView _tvMhiFutureCurrentMonthValue;
  private AutoColorTextView _tvMhiFutureCurrentMonthChange;
  private AutoColorTextView _tvMhiFutureCurrentMonthChangePercent;
  private AnimationTextView _tvMhiFutureNextMonthValue;
  private AutoColorTextView _tvMhiFutureNextMonthChange;
  private AutoColorTextView _tvMhiFutureNextMonthChangePercent;
  private AnimationTextView _tvMhiFutureCurrentSeasonMonthValue;
  private AutoColorTextView _tvMhiFutureCurrentSeasonMonthChange;
  private AutoColorTextView _tvMhiFutureCurrentSeasonMonthChangePercent;
  private AnimationTextView _tvMhiFutureNextSeasonMonthValue;
  private AutoColorTextView _tvMhiFutureNextSeasonMonthChange;
  private AutoColorTextView _tvMhiFutureNextSeasonMonthChangePercent;
  
  /**
   * Same arrangement again, filled from the HHI entry of the property list.
   */
  private TextView _tvHhiFutureCurrentMonthLabel;
  private TextView _tvHhiFutureNextMonthLabel;
  private TextView _tvHhiFutureCurrentSeasonMonthLabel;
  private TextView _tvHhiFutureNextSeasonMonthLabel;
  private AnimationTextView _tvHhiFutureCurrentMonthValue;
  private AutoColorTextView _tvHhiFutureCurrentMonthChange;
  private AutoColorTextView _tvHhiFutureCurrentMonthChangePercent;
  private AnimationTextView _tvHhiFutureNextMonthValue;
  private AutoColorTextView _tvHhiFutureNextMonthChange;
  private AutoColorTextView _tvHhiFutureNextMonthChangePercent;
  private AnimationTextView _tvHhiFutureCurrentSeasonMonthValue;
  private AutoColorTextView _tvHhiFutureCurrentSeasonMonthChange;
  private AutoColorTextView _tvHhiFutureCurrentSeasonMonthChangePercent;
  private AnimationTextView _tvHhiFutureNextSeasonMonthValue;
  private AutoColorTextView _tvHhiFutureNextSeasonMonthChange;
  private AutoColorTextView _tvHhiFutureNextSeasonMonthChangePercent;
  
  /**
   * Same arrangement again, filled from the MCH entry of the property list.
   */
  private TextView _tvMchFutureCurrentMonthLabel;
  private TextView _tvMchFutureNextMonthLabel;
  private TextView _tvMchFutureCurrentSeasonMonthLabel;
  private TextView _tvMchFutureNextSeasonMonthLabel;
  private AnimationTextView _tvMchFutureCurrentMonthValue;
  private AutoColorTextView _tvMchFutureCurrentMonthChange;
  private AutoColorTextView _tvMchFutureCurrentMonthChangePercent;
  private AnimationTextView _tvMchFutureNextMonthValue;
  private AutoColorTextView _tvMchFutureNextMonthChange;
  private AutoColorTextView _tvMchFutureNextMonthChangePercent;
  private AnimationTextView _tvMchFutureCurrentSeasonMonthValue;
  private AutoColorTextView _tvMchFutureCurrentSeasonMonthChange;
  private AutoColorTextView _tvMchFutureCurrentSeasonMonthChangePercent;
  private AnimationTextView _tvMchFutureNextSeasonMonthValue;
  private AutoColorTextView _tvMchFutureNextSeasonMonthChange;
  private AutoColorTextView _tvMchFutureNextSeasonMonthChangePercent;
  
  /**
   * Latest index detail. receiveResponse writes it on the delivering thread, and bindHsiDetail
   * reads it on the UI thread. It is null until the first response and again whenever a response
   * carries no detail.
   */
  private StockDetail _hsiDetail;
  
  /**
   * Triggers refresh() through the handler set in initView, but only when logged in.
   */
  private ImageButton _btnRefresh;
  private Button _btnDisclaimer;
  
  /**
   * Clickable row containers, one per contract month. Each handler reads the tag of the matching
   * value view, not of the container itself.
   */
  private LinearLayout _llHSICurrentMonth;
  private LinearLayout _llHSINextMonth;
  private LinearLayout _llHSICurrentSeasonMonth;
  private LinearLayout _llHSINextSeasonMonth;
  
  private LinearLayout _llMHICurrentMonth;
  private LinearLayout _llMHINextMonth;
  private LinearLayout _llMHICurrentSeasonMonth;
  private LinearLayout _llMHINextSeasonMonth;
  
  private LinearLayout _llHHICurrentMonth;
  private LinearLayout _llHHINextMonth;
  private LinearLayout _llHHICurrentSeasonMonth;
  private LinearLayout _llHHINextSeasonMonth;
  
  private LinearLayout _llMCHCurrentMonth;
  private LinearLayout _llMCHNextMonth;
  private LinearLayout _llMCHCurrentSeasonMonth;
  private LinearLayout _llMCHNextSeasonMonth;
  
  /**
   * Comma-joined contract codes built by initFutureOptionProperty, each code followed by a comma;
   * for example, a property list with HSI and MHI entries yields eight codes. While it is null,
   * refresh() builds no quote request and polls only the index.
   */
  private String _futureQuoteList;
  
  /**
   * Returns the one instance kept in _singleton, creating it on the first call. Later calls return
   * that same object rather than a fresh fragment.
   */
  public static FutureQuoteFragment getInstance()
  {
  	if (_singleton == null)
  	{
  		_singleton = new FutureQuoteFragment();
  	}
  	return _singleton;
  }
  
  /**
   * Only inflates the layout. Views are looked up later in initView, once getView() returns this
   * inflated tree.
   */
  @Override
  public View onCreateView(LayoutInflater inflater,ViewGroup container, Bundle savedInstanceState) 
  {
    // Passes false for attachToRoot because the fragment framework attaches the returned view to
    // the container itself.
    return inflater.inflate(R.layout.future_quote, container, false);
  }
  
  @Override
  public void onActivityCreated(Bundle savedInstanceState) 
  {
    super.onActivityCreated(savedInstanceState);
    // Created before initView and the executor so that any refresh() reached later, from onResume
    // or a property response, has an index request to schedule.
    _hsiRequest = new QuoteHSIRequest();
    initView();
    // Must exist before the submits below, and before onResume calls refresh().
    _executor = new ScheduledRequestExecutor(this);
    // Decides whether the cached properties can be reused. A null date means none have been loaded
    // in this process, and a different date means the cache is stale and is fetched again.
    if (Shared.futureQuoteDate != null)
    {
    	if (!Shared.futureQuoteDate.equals(Shared.getDate()))
    	{
    		// Stale date: fetch fresh properties; the response handler then applies them and calls
    		// refresh().
    		_executor.submit(new FutureIndexPropertyRequest());
    	}
    	else if (optionPropertyList != null) 
    	{
        initFutureOptionProperty(optionPropertyList);
    	} 
    }
    else
    {
    	_executor.submit(new FutureIndexPropertyRequest());
    }
  }
  
  /**
   * Looks up every view, sets the number formatters and wires the click handlers. Each lookup goes
   * through getView(), so this only works after onCreateView has returned a view.
   */
  private void initView()
  {
    _btnRefresh = (ImageButton) getView().findViewById(R.id.btnRefresh);
    _btnRefresh.setOnClickListener(new OnClickListener() 
    {
			@Override
			public void onClick(View v) 
			{
				// A known user who is not logged in is shown the login prompt first. refresh()
				// runs only if Shared.isLogin is true when it is checked after that.
				if (!Shared.isLogin && Shared.userId != null) 
        {
					showLogin(true);
        }
				if (Shared.isLogin)
				{
				  refresh();
				}
			}
    });
    
    _tvHsiValue = (TextView) getView().findViewById(R.id.tvHsiValue);
    _tvHsiChange = (AutoColorTextView) getView().findViewById(R.id.tvHsiChange);
    // The header change uses its own formatter, separate from the three futures formatters below.
    _tvHsiChange.setFormatter(Constants.hsiChangeFormat);
    _tvHsiUpdate = (TextView) getView().findViewById(R.id.tvHsiUpdate); 
    // Placeholder text until the first index response is bound.
    _tvHsiValue.setText("-");
    
    _tvHsiFutureCurrentMonthLabel = (TextView) getView().findViewById(R.id.tvHsiFutureCurrentMonthLabel);
    _tvHsiFutureNextMonthLabel = (TextView) getView().findViewById(R.id.tvHsiFutureNextMonthLabel);
    _tvHsiFutureCurrentSeasonMonthLabel = (TextView) getView().findViewById(R.id.tvHsiFutureCurrentSeasonMonthLabel);
    _tvHsiFutureNextSeasonMonthLabel = (TextView) getView().findViewById(R.id.tvHsiFutureNextSeasonMonthLabel);
    
    _tvHsiFutureCurrentMonthValue = (AnimationTextView) getView().findViewById(R.id.tvHsiFutureCurrentMonthValue);
    _tvHsiFutureCurrentMonthChange = (AutoColorTextView) getView().findViewById(R.id.tvHsiFutureCurrentMonthChange);
    _tvHsiFutureCurrentMonthChangePercent = (AutoColorTextView) getView().findViewById(R.id.tvHsiFutureCurrentMonthChangePercent);
    _tvHsiFutureNextMonthValue = (AnimationTextView) getView().findViewById(R.id.tvHsiFutureNextMonthValue);
    _tvHsiFutureNextMonthChange = (AutoColorTextView) getView().findViewById(R.id.tvHsiFutureNextMonthChange);
    _tvHsiFutureNextMonthChangePercent = (AutoColorTextView) getView().findViewById(R.id.tvHsiFutureNextMonthChangePercent);
    _tvHsiFutureCurrentSeasonMonthValue = (AnimationTextView) getView().findViewById(R.id.tvHsiFutureCurrentSeasonMonthValue);
    _tvHsiFutureCurrentSeasonMonthChange = (AutoColorTextView) getView().findViewById(R.id.tvHsiFutureCurrentSeasonMonthChange);
    _tvHsiFutureCurrentSeasonMonthChangePercent = (AutoColorTextView) getView().findViewById(R.id.tvHsiFutureCurrentSeasonMonthChangePercent);
    _tvHsiFutureNextSeasonMonthValue = (AnimationTextView) getView().findViewById(R.id.tvHsiFutureNextSeasonMonthValue);
    _tvHsiFutureNextSeasonMonthChange = (AutoColorTextView) getView().findViewById(R.id.tvHsiFutureNextSeasonMonthChange);
    _tvHsiFutureNextSeasonMonthChangePercent = (AutoColorTextView) getView().findViewById(R.id.tvHsiFutureNextSeasonMonthChangePercent);
    
    // Value, change and percent each get their own formatter, and the same three constants are
    // reused for every product block below.
    _tvHsiFutureCurrentMonthValue.setFormatter(Constants.futureValueFormat);
    _tvHsiFutureCurrentMonthChange.setFormatter(Constants.futureChangeFormat);
    _tvHsiFutureCurrentMonthChangePercent.setFormatter(Constants.futureChangePercentFormat);
    _tvHsiFutureNextMonthValue.setFormatter(Constants.futureValueFormat);
    _tvHsiFutureNextMonthChange.setFormatter(Constants.futureChangeFormat);
    _tvHsiFutureNextMonthChangePercent.setFormatter(Constants.futureChangePercentFormat);
    _tvHsiFutureCurrentSeasonMonthValue.setFormatter(Constants.futureValueFormat);
    _tvHsiFutureCurrentSeasonMonthChange.setFormatter(Constants.futureChangeFormat);
    _tvHsiFutureCurrentSeasonMonthChangePercent.setFormatter(Constants.futureChangePercentFormat);
    _tvHsiFutureNextSeasonMonthValue.setFormatter(Constants.futureValueFormat);
    _tvHsiFutureNextSeasonMonthChange.setFormatter(Constants.futureChangeFormat);
    _tvHsiFutureNextSeasonMonthChangePercent.setFormatter(Constants.futureChangePercentFormat);
    
    // Row containers for the first block; each is wired to the value view of the same month.
    _llHSICurrentMonth = (LinearLayout) getView().findViewById(R.id.llHSICurrentMonth);
    _llHSINextMonth = (LinearLayout) getView().findViewById(R.id.llHSINextMonth);
    _llHSICurrentSeasonMonth = (LinearLayout) getView().findViewById(R.id.llHSICurrentSeasonMonth);
    _llHSINextSeasonMonth = (LinearLayout) getView().findViewById(R.id.llHSINextSeasonMonth);
    
    // Every row handler follows one pattern. It shows the login prompt when a user id exists
    // without a login, then opens FutureQuoteDetailFragment for the row's contract code. The
    // fragment opens only when a session key exists and the value view has been tagged, so an
    // untagged row ignores the tap.
    _llHSICurrentMonth.setOnClickListener(new OnClickListener() 
    {
			@Override
			public void onClick(View v) 
			{
				if (!Shared.isLogin&&Shared.userId!=null)
				{
					showLogin(true);
				}
				// A null tag means initFutureOptionProperty has not yet run, or the property list
				// had no entry for this product.
				if (Shared.sessionKey != null && _tvHsiFutureCurrentMonthValue.getTag() != null)
				{
					// The bundle stays empty; the contract code reaches the detail fragment
					// through its constructor.
					Bundle args = new Bundle();
					FutureQuoteDetailFragment fqdf = new FutureQuoteDetailFragment(_tvHsiFutureCurrentMonthValue.getTag().toString());
					fqdf.setArguments(args);
					pushFragment(R.id.flContainer, fqdf);
				}
			}
    });
    
    // Same pattern as the current-month row, keyed on the next-month value view's tag.
    _llHSINextMonth.setOnClickListener(new OnClickListener() 
    {
			@Override
			public void onClick(View v) 
			{
				if (!Shared.isLogin && Shared.userId != null)
				{
					showLogin(true);
				}
				if (Shared.sessionKey != null && _tvHsiFutureNextMonthValue.getTag() != null) 
				{
					Bundle args = new Bundle();
					FutureQuoteDetailFragment fqdf = new FutureQuoteDetailFragment(_tvHsiFutureNextMonthValue.getTag().toString());
					fqdf.setArguments(args);
					pushFragment(R.id.flContainer, fqdf);
				}
			}
    });
    
    // Same pattern, keyed on the current-season value view's tag.
    _llHSICurrentSeasonMonth.setOnClickListener(new OnClickListener()
    {
			@Override
			public void onClick(View v)
			{
        if (!Shared.isLogin && Shared.userId != null) 
        {
        	showLogin(true);
        }
        if (Shared.sessionKey != null && _tvHsiFutureCurrentSeasonMonthValue.getTag() != null) 
        {
        	Bundle args = new Bundle();
        	FutureQuoteDetailFragment fqdf = new FutureQuoteDetailFragment(_tvHsiFutureCurrentSeasonMonthValue.getTag().toString());
        	fqdf.setArguments(args);
        	pushFragment(R.id.flContainer, fqdf);
        }
			}
    });
    // Same pattern, keyed on the next-season value view's tag.
    _llHSINextSeasonMonth.setOnClickListener(new OnClickListener() 
    {
			@Override		
			public void onClick(View v) 
			{
        if (!Shared.isLogin && Shared.userId != null)
        {
        	showLogin(true);
        }
        if (Shared.sessionKey != null && _tvHsiFutureNextSeasonMonthValue.getTag() != null) 
        {
        	Bundle args = new Bundle();
      		FutureQuoteDetailFragment fqdf = new FutureQuoteDetailFragment(_tvHsiFutureNextSeasonMonthValue.getTag().toString());
      		fqdf.setArguments(args);
      		pushFragment(R.id.flContainer, fqdf);
        }
			}
    });    
    
    // The second product block repeats the first: lookups, formatters, row containers and row
    // handlers, each bound to its own views.
    _tvMhiFutureCurrentMonthLabel = (TextView) getView().findViewById(R.id.tvMhiFutureCurrentMonthLabel);
    _tvMhiFutureNextMonthLabel = (TextView) getView().findViewById(R.id.tvMhiFutureNextMonthLabel);
    _tvMhiFutureCurrentSeasonMonthLabel = (TextView) getView().findViewById(R.id.tvMhiFutureCurrentSeasonMonthLabel);
    _tvMhiFutureNextSeasonMonthLabel = (TextView) getView().findViewById(R.id.tvMhiFutureNextSeasonMonthLabel);
    
    _tvMhiFutureCurrentMonthValue = (AnimationTextView) getView().findViewById(R.id.tvMhiFutureCurrentMonthValue);
    _tvMhiFutureCurrentMonthChange = (AutoColorTextView) getView().findViewById(R.id.tvMhiFutureCurrentMonthChange);
    _tvMhiFutureCurrentMonthChangePercent = (AutoColorTextView) getView().findViewById(R.id.tvMhiFutureCurrentMonthChangePercent);
    _tvMhiFutureNextMonthValue = (AnimationTextView) getView().findViewById(R.id.tvMhiFutureNextMonthValue);
    _tvMhiFutureNextMonthChange = (AutoColorTextView) getView().findViewById(R.id.tvMhiFutureNextMonthChange);
    _tvMhiFutureNextMonthChangePercent = (AutoColorTextView) getView().findViewById(R.id.tvMhiFutureNextMonthChangePercent);
    _tvMhiFutureCurrentSeasonMonthValue = (AnimationTextView) getView().findViewById(R.id.tvMhiFutureCurrentSeasonMonthValue);
    _tvMhiFutureCurrentSeasonMonthChange = (AutoColorTextView) getView().findViewById(R.id.tvMhiFutureCurrentSeasonMonthChange);
    _tvMhiFutureCurrentSeasonMonthChangePercent = (AutoColorTextView) getView().findViewById(R.id.tvMhiFutureCurrentSeasonMonthChangePercent);
    _tvMhiFutureNextSeasonMonthValue = (AnimationTextView) getView().findViewById(R.id.tvMhiFutureNextSeasonMonthValue);
    _tvMhiFutureNextSeasonMonthChange = (AutoColorTextView) getView().findViewById(R.id.tvMhiFutureNextSeasonMonthChange);
    _tvMhiFutureNextSeasonMonthChangePercent = (AutoColorTextView) getView().findViewById(R.id.tvMhiFutureNextSeasonMonthChangePercent);
    
    // Same three formatters as the first block, so every product displays its numbers the same
    // way.
    _tvMhiFutureCurrentMonthValue.setFormatter(Constants.futureValueFormat);
    _tvMhiFutureCurrentMonthChange.setFormatter(Constants.futureChangeFormat);
    _tvMhiFutureCurrentMonthChangePercent.setFormatter(Constants.futureChangePercentFormat);
    _tvMhiFutureNextMonthValue.setFormatter(Constants.futureValueFormat);
    _tvMhiFutureNextMonthChange.setFormatter(Constants.futureChangeFormat);
    _tvMhiFutureNextMonthChangePercent.setFormatter(Constants.futureChangePercentFormat);
    _tvMhiFutureCurrentSeasonMonthValue.setFormatter(Constants.futureValueFormat);
    _tvMhiFutureCurrentSeasonMonthChange.setFormatter(Constants.futureChangeFormat);
    _tvMhiFutureCurrentSeasonMonthChangePercent.setFormatter(Constants.futureChangePercentFormat);
    _tvMhiFutureNextSeasonMonthValue.setFormatter(Constants.futureValueFormat);
    _tvMhiFutureNextSeasonMonthChange.setFormatter(Constants.futureChangeFormat);
    _tvMhiFutureNextSeasonMonthChangePercent.setFormatter(Constants.futureChangePercentFormat);
    
    _llMHICurrentMonth = (LinearLayout) getView().findViewById(R.id.llMHICurrentMonth);
    _llMHINextMonth = (LinearLayout) getView().findViewById(R.id.llMHINextMonth);
    _llMHICurrentSeasonMonth = (LinearLayout) getView().findViewById(R.id.llMHICurrentSeasonMonth);
    _llMHINextSeasonMonth = (LinearLayout) getView().findViewById(R.id.llMHINextSeasonMonth);
    
    // Same login-then-open pattern as the first block, reading this block's current-month tag.
    _llMHICurrentMonth.setOnClickListener(new OnClickListener()
    {
			@Override
			public void onClick(View v) 
			{
				if (!Shared.isLogin && Shared.userId != null) 
        {
					showLogin(true);
        }
				if (Shared.sessionKey != null && _tvMhiFutureCurrentMonthValue.getTag() != null) 
				{
					Bundle args = new Bundle();
					FutureQuoteDetailFragment fqdf = new FutureQuoteDetailFragment(_tvMhiFutureCurrentMonthValue.getTag().toString());
					fqdf.setArguments(args);
					pushFragment(R.id.flContainer, fqdf);
				}
			}
    });
    // Same pattern, reading this block's next-month tag.
    _llMHINextMonth.setOnClickListener(new OnClickListener()
    {
			@Override
			public void onClick(View v) 
			{
				if (!Shared.isLogin && Shared.userId != null) 
        {
        	showLogin(true);
        }
				if (Shared.sessionKey != null && _tvMhiFutureNextMonthValue.getTag() != null) 
				{
					Bundle args = new Bundle();
					FutureQuoteDetailFragment fqdf = new FutureQuoteDetailFragment(_tvMhiFutureNextMonthValue.getTag().toString());
					fqdf.setArguments(args);
					pushFragment(R.id.flContainer, fqdf);
				}
			}
    });
    // Same pattern, reading this block's current-season tag.
    _llMHICurrentSeasonMonth.setOnClickListener(new OnClickListener()
    {
			@Override
			public void onClick(View v)
			{
        if (!Shared.isLogin && Shared.userId != null)
        {
        	showLogin(true);
        }
        if (Shared.sessionKey != null && _tvMhiFutureCurrentSeasonMonthValue.getTag() != null)
        {
        	Bundle args = new Bundle();
        	FutureQuoteDetailFragment fqdf = new FutureQuoteDetailFragment(_tvMhiFutureCurrentSeasonMonthValue.getTag().toString());
        	fqdf.setArguments(args);
        	pushFragment(R.id.flContainer, fqdf);
        }
      }
    });
		
    // Same pattern, reading this block's next-season tag.
    _llMHINextSeasonMonth.setOnClickListener(new OnClickListener()
    {
			@Override
			public void onClick(View v) 
			{
				if (!Shared.isLogin && Shared.userId != null)
        {
        	showLogin(true);
        }
        if (Shared.sessionKey!=null&&_tvMhiFutureNextSeasonMonthValue.getTag()!=null)
        {
        	Bundle args = new Bundle();
        	FutureQuoteDetailFragment fqdf = new FutureQuoteDetailFragment(_tvMhiFutureNextSeasonMonthValue.getTag().toString());
        	fqdf.setArguments(args);
        	pushFragment(R.id.flContainer, fqdf);
        }
      }
    });
    
    // The third product block, wired exactly like the two above.
    _tvHhiFutureCurrentMonthLabel = (TextView) getView().findViewById(R.id.tvHhiFutureCurrentMonthLabel);
    _tvHhiFutureNextMonthLabel = (TextView) getView().findViewById(R.id.tvHhiFutureNextMonthLabel);
    _tvHhiFutureCurrentSeasonMonthLabel = (TextView) getView().findViewById(R.id.tvHhiFutureCurrentSeasonMonthLabel);
    _tvHhiFutureNextSeasonMonthLabel = (TextView) getView().findViewById(R.id.tvHhiFutureNextSeasonMonthLabel);
    
    _tvHhiFutureCurrentMonthValue = (AnimationTextView) getView().findViewById(R.id.tvHhiFutureCurrentMonthValue);
    _tvHhiFutureCurrentMonthChange = (AutoColorTextView) getView().findViewById(R.id.tvHhiFutureCurrentMonthChange);
    _tvHhiFutureCurrentMonthChangePercent = (AutoColorTextView) getView().findViewById(R.id.tvHhiFutureCurrentMonthChangePercent);
    _tvHhiFutureNextMonthValue = (AnimationTextView) getView().findViewById(R.id.tvHhiFutureNextMonthValue);
    _tvHhiFutureNextMonthChange = (AutoColorTextView) getView().findViewById(R.id.tvHhiFutureNextMonthChange);
    _tvHhiFutureNextMonthChangePercent = (AutoColorTextView) getView().findViewById(R.id.tvHhiFutureNextMonthChangePercent);
    _tvHhiFutureCurrentSeasonMonthValue = (AnimationTextView) getView().findViewById(R.id.tvHhiFutureCurrentSeasonMonthValue);
    _tvHhiFutureCurrentSeasonMonthChange = (AutoColorTextView) getView().findViewById(R.id.tvHhiFutureCurrentSeasonMonthChange);
    _tvHhiFutureCurrentSeasonMonthChangePercent = (AutoColorTextView) getView().findViewById(R.id.tvHhiFutureCurrentSeasonMonthChangePercent);
    _tvHhiFutureNextSeasonMonthValue = (AnimationTextView) getView().findViewById(R.id.tvHhiFutureNextSeasonMonthValue);
    _tvHhiFutureNextSeasonMonthChange = (AutoColorTextView) getView().findViewById(R.id.tvHhiFutureNextSeasonMonthChange);
    _tvHhiFutureNextSeasonMonthChangePercent = (AutoColorTextView) getView().findViewById(R.id.tvHhiFutureNextSeasonMonthChangePercent);
    
    _tvHhiFutureCurrentMonthValue.setFormatter(Constants.futureValueFormat);
    _tvHhiFutureCurrentMonthChange.setFormatter(Constants.futureChangeFormat);
    _tvHhiFutureCurrentMonthChangePercent.setFormatter(Constants.futureChangePercentFormat);
    _tvHhiFutureNextMonthValue.setFormatter(Constants.futureValueFormat);
    _tvHhiFutureNextMonthChange.setFormatter(Constants.futureChangeFormat);
    _tvHhiFutureNextMonthChangePercent.setFormatter(Constants.futureChangePercentFormat);
    _tvHhiFutureCurrentSeasonMonthValue.setFormatter(Constants.futureValueFormat);
    _tvHhiFutureCurrentSeasonMonthChange.setFormatter(Constants.futureChangeFormat);
    _tvHhiFutureCurrentSeasonMonthChangePercent.setFormatter(Constants.futureChangePercentFormat);
    _tvHhiFutureNextSeasonMonthValue.setFormatter(Constants.futureValueFormat);
    _tvHhiFutureNextSeasonMonthChange.setFormatter(Constants.futureChangeFormat);
    _tvHhiFutureNextSeasonMonthChangePercent.setFormatter(Constants.futureChangePercentFormat);
    
    _llHHICurrentMonth = (LinearLayout) getView().findViewById(R.id.llHHICurrentMonth);
    _llHHINextMonth = (LinearLayout) getView().findViewById(R.id.llHHINextMonth);
    _llHHICurrentSeasonMonth = (LinearLayout) getView().findViewById(R.id.llHHICurrentSeasonMonth);
    _llHHINextSeasonMonth = (LinearLayout) getView().findViewById(R.id.llHHINextSeasonMonth);
    
    // Same login-then-open pattern, reading this block's current-month tag.
    _llHHICurrentMonth.setOnClickListener(new OnClickListener() 
    {
			@Override
			public void onClick(View v)
			{
        if (!Shared.isLogin && Shared.userId != null)
        {
        	showLogin(true);
        }
        if (Shared.sessionKey != null && _tvHhiFutureCurrentMonthValue.getTag() != null) 
        {
        	Bundle args = new Bundle();
        	FutureQuoteDetailFragment fqdf = new FutureQuoteDetailFragment(_tvHhiFutureCurrentMonthValue.getTag().toString());
        	fqdf.setArguments(args);
        	pushFragment(R.id.flContainer, fqdf);
        }
			}
    });
    
    // Same pattern, reading this block's next-month tag.
    _llHHINextMonth.setOnClickListener(new OnClickListener() 
    {
			@Override
			public void onClick(View v)
			{
				if (!Shared.isLogin && Shared.userId != null)
        {
        	showLogin(true);
        }
        if (Shared.sessionKey!=null&&_tvHhiFutureNextMonthValue.getTag()!=null) 
        {
        	Bundle args = new Bundle();
        	FutureQuoteDetailFragment fqdf = new FutureQuoteDetailFragment(_tvHhiFutureNextMonthValue.getTag().toString());
        	fqdf.setArguments(args);
        	pushFragment(R.id.flContainer, fqdf);
        }
			}
    });
    
    // Same pattern, reading this block's current-season tag.
    _llHHICurrentSeasonMonth.setOnClickListener(new OnClickListener() 
    {
			@Override
			public void onClick(View v)	
			{
				if (!Shared.isLogin&&Shared.userId!=null) 
        {
        	showLogin(true);
        }
        if (Shared.sessionKey!=null&&_tvHhiFutureCurrentSeasonMonthValue.getTag()!=null) 
        {
        	Bundle args = new Bundle();
        	FutureQuoteDetailFragment fqdf = new FutureQuoteDetailFragment(_tvHhiFutureCurrentSeasonMonthValue.getTag().toString());
        	fqdf.setArguments(args);
        	pushFragment(R.id.flContainer, fqdf);
        }
			}
    });
    
    // Same pattern, reading this block's next-season tag.
    _llHHINextSeasonMonth.setOnClickListener(new OnClickListener() 
    {
			@Override
			public void onClick(View v)
			{
				if (!Shared.isLogin&&Shared.userId!=null) 
        {
          showLogin(true);
        }
        if (Shared.sessionKey!=null&&_tvHhiFutureNextSeasonMonthValue.getTag()!=null)
        {
        	Bundle args = new Bundle();
        	FutureQuoteDetailFragment fqdf = new FutureQuoteDetailFragment(_tvHhiFutureNextSeasonMonthValue.getTag().toString());
        	fqdf.setArguments(args);
        	pushFragment(R.id.flContainer, fqdf);
        }
      }
    });
    
    // The fourth product block, wired exactly like the ones above.
    _tvMchFutureCurrentMonthLabel = (TextView) getView().findViewById(R.id.tvMchFutureCurrentMonthLabel);
    _tvMchFutureNextMonthLabel = (TextView) getView().findViewById(R.id.tvMchFutureNextMonthLabel);
    _tvMchFutureCurrentSeasonMonthLabel = (TextView) getView().findViewById(R.id.tvMchFutureCurrentSeasonMonthLabel);
    _tvMchFutureNextSeasonMonthLabel = (TextView) getView().findViewById(R.id.tvMchFutureNextSeasonMonthLabel);
    
    _tvMchFutureCurrentMonthValue = (AnimationTextView) getView().findViewById(R.id.tvMchFutureCurrentMonthValue);
    _tvMchFutureCurrentMonthChange = (AutoColorTextView) getView().findViewById(R.id.tvMchFutureCurrentMonthChange);
    _tvMchFutureCurrentMonthChangePercent = (AutoColorTextView) getView().findViewById(R.id.tvMchFutureCurrentMonthChangePercent);
    _tvMchFutureNextMonthValue = (AnimationTextView) getView().findViewById(R.id.tvMchFutureNextMonthValue);
    _tvMchFutureNextMonthChange = (AutoColorTextView) getView().findViewById(R.id.tvMchFutureNextMonthChange);
    _tvMchFutureNextMonthChangePercent = (AutoColorTextView) getView().findViewById(R.id.tvMchFutureNextMonthChangePercent);
    _tvMchFutureCurrentSeasonMonthValue = (AnimationTextView) getView().findViewById(R.id.tvMchFutureCurrentSeasonMonthValue);
    _tvMchFutureCurrentSeasonMonthChange = (AutoColorTextView) getView().findViewById(R.id.tvMchFutureCurrentSeasonMonthChange);
    _tvMchFutureCurrentSeasonMonthChangePercent = (AutoColorTextView) getView().findViewById(R.id.tvMchFutureCurrentSeasonMonthChangePercent);
    _tvMchFutureNextSeasonMonthValue = (AnimationTextView) getView().findViewById(R.id.tvMchFutureNextSeasonMonthValue);
    _tvMchFutureNextSeasonMonthChange = (AutoColorTextView) getView().findViewById(R.id.tvMchFutureNextSeasonMonthChange);
    _tvMchFutureNextSeasonMonthChangePercent = (AutoColorTextView) getView().findViewById(R.id.tvMchFutureNextSeasonMonthChangePercent);
    
    _tvMchFutureCurrentMonthValue.setFormatter(Constants.futureValueFormat);
    _tvMchFutureCurrentMonthChange.setFormatter(Constants.futureChangeFormat);
    _tvMchFutureCurrentMonthChangePercent.setFormatter(Constants.futureChangePercentFormat);
    _tvMchFutureNextMonthValue.setFormatter(Constants.futureValueFormat);
    _tvMchFutureNextMonthChange.setFormatter(Constants.futureChangeFormat);
    _tvMchFutureNextMonthChangePercent.setFormatter(Constants.futureChangePercentFormat);
    _tvMchFutureCurrentSeasonMonthValue.setFormatter(Constants.futureValueFormat);
    _tvMchFutureCurrentSeasonMonthChange.setFormatter(Constants.futureChangeFormat);
    _tvMchFutureCurrentSeasonMonthChangePercent.setFormatter(Constants.futureChangePercentFormat);
    _tvMchFutureNextSeasonMonthValue.setFormatter(Constants.futureValueFormat);
    _tvMchFutureNextSeasonMonthChange.setFormatter(Constants.futureChangeFormat);
    _tvMchFutureNextSeasonMonthChangePercent.setFormatter(Constants.futureChangePercentFormat);
    
    _llMCHCurrentMonth = (LinearLayout) getView().findViewById(R.id.llMCHCurrentMonth);
    _llMCHNextMonth = (LinearLayout) getView().findViewById(R.id.llMCHNextMonth);
    _llMCHCurrentSeasonMonth = (LinearLayout) getView().findViewById(R.id.llMCHCurrentSeasonMonth);
    _llMCHNextSeasonMonth = (LinearLayout) getView().findViewById(R.id.llMCHNextSeasonMonth);
    
    // Same login-then-open pattern, reading this block's current-month tag.
    _llMCHCurrentMonth.setOnClickListener(new OnClickListener() 
    {
			@Override
			public void onClick(View v) 
			{
        if (!Shared.isLogin && Shared.userId != null)
        {
        	showLogin(true);
        }
        if (Shared.sessionKey != null && _tvMchFutureCurrentMonthValue.getTag() != null) 
        {
        	Bundle args = new Bundle();
          FutureQuoteDetailFragment fqdf = new FutureQuoteDetailFragment(_tvMchFutureCurrentMonthValue.getTag().toString());
          fqdf.setArguments(args);
          pushFragment(R.id.flContainer, fqdf);
        }
			}
    });
    
    // Same pattern, reading this block's next-month tag.
    _llMCHNextMonth.setOnClickListener(new OnClickListener() 
    {
			@Override
			public void onClick(View v) 
			{
				if (!Shared.isLogin && Shared.userId != null)
        {
        	showLogin(true);
        }
        if (Shared.sessionKey != null && _tvMchFutureNextMonthValue.getTag() != null)
        {
        	Bundle args = new Bundle();
        	FutureQuoteDetailFragment fqdf = new FutureQuoteDetailFragment(_tvMchFutureNextMonthValue.getTag().toString());
        	fqdf.setArguments(args);
        	pushFragment(R.id.flContainer, fqdf);
        }
			}
    });
    
    // Same pattern, reading this block's current-season tag.
    _llMCHCurrentSeasonMonth.setOnClickListener(new OnClickListener() 
    {
			@Override
			public void onClick(View v) 
			{
        if (!Shared.isLogin&&Shared.userId!=null) 
        {
        	showLogin(true);
        }
        if (Shared.sessionKey!=null&&_tvMchFutureCurrentSeasonMonthValue.getTag()!=null) 
        {
        	Bundle args = new Bundle();
          FutureQuoteDetailFragment fqdf = new FutureQuoteDetailFragment(_tvMchFutureCurrentSeasonMonthValue.getTag().toString());
          fqdf.setArguments(args);
          pushFragment(R.id.flContainer, fqdf);
        }
			}
    });
    
    // Same pattern, reading this block's next-season tag.
    _llMCHNextSeasonMonth.setOnClickListener(new OnClickListener() 
    {
			@Override
			public void onClick(View v)
			{
				if (!Shared.isLogin&&Shared.userId!=null) 
        {
        	showLogin(true);
        }
        if (Shared.sessionKey!=null&&_tvMchFutureNextSeasonMonthValue.getTag()!=null) 
        {
        	Bundle args = new Bundle();
          FutureQuoteDetailFragment fqdf = new FutureQuoteDetailFragment(_tvMchFutureNextSeasonMonthValue.getTag().toString());
          fqdf.setArguments(args);
          pushFragment(R.id.flContainer, fqdf);
        }
			}
    });    
    
    // The disclaimer button is the one control here with no login or session check.
    _btnDisclaimer = (Button) getView().findViewById(R.id.btnDisclaimer);
    _btnDisclaimer.setOnClickListener(new OnClickListener() 
    {   
			@Override
			public void onClick(View v) 
			{
        // Opens DisclaimActivity as a separate activity instead of pushing a fragment, so it sits
        // above this screen in the activity stack.
        Intent intent = new Intent(getActivity(), DisclaimActivity.class);
        startActivity(intent);
      }
    });
  }
  
	/**
	 * Stops all polling when the fragment leaves the foreground; onResume starts it again through
	 * refresh().
	 */
	@Override
  public void onPause() 
  {
		super.onPause();
		_executor.cancel(_hsiRequest);
	  _executor.cancelAll();
  }
	
	/**
	 * Repeats the cancellation, because requests may still be scheduled if teardown happens
	 * without passing through onPause here.
	 */
	@Override
  public void onDestroy() 
	{
	  super.onDestroy();
	  _executor.cancel(_hsiRequest);
	  _executor.cancelAll();
  }
	
	 /**
	  * Cancels again when the view goes away, because the bind methods write to views that no
	  * longer exist after this point.
	  */
	 @Override
	  public void onDestroyView() 
	  {
	    super.onDestroyView();
	    _executor.cancel(_hsiRequest);
	    _executor.cancelAll();
	  }
	
	@Override
	public void onResume() 
	{
	  super.onResume();
	  // Clears the inherited header-loading image reference before refresh() calls startLoading.
	  _imgHeaderLoading = null;
    // Restarts polling each time the fragment returns to the foreground; without a session key
    // refresh() does nothing.
    refresh();
	}
	
	/**
	 * Dispatches on the response type. Every branch that touches views hops to the UI thread with
	 * runOnUiThread and skips that step when getActivity() is null, so responses arriving after
	 * detach do not touch views.
	 */
	@Override
  public void receiveResponse(BaseResponse _response) 
  {
    if (_response instanceof QuoteHSIResponse)
    {
    	final QuoteHSIResponse response = (QuoteHSIResponse) _response;
    	StockDetail stockDetail = response.getStockDetail();
    	// Formatting runs on the delivering thread before the UI hop.
    	if (stockDetail != null)
    	{
    		Shared.formatHsiDetail(stockDetail);
    	}
    	// A null detail is still stored, so bindHsiDetail then keeps the header text from the
    	// previous response.
    	_hsiDetail = stockDetail;
    	// Without an activity the detail is stored but not shown; a later successful response
    	// binds fresh data.
    	if (getActivity() != null)
    	{
        getActivity().runOnUiThread(new Runnable() 
        {
          @Override
          public void run() 
          {
              bindHsiDetail();
          }
        });  
    	}
    }
    else if (_response instanceof FutureIndexPropertyResponse)
    {
    	// The array check runs inside the UI runnable, so the cache and date are only updated
    	// while an activity is attached.
    	final FutureIndexPropertyResponse response = (FutureIndexPropertyResponse) _response;
    	if (getActivity() != null)
    	{
        getActivity().runOnUiThread(new Runnable() 
        {
          @Override
          public void run()
          {
            // A null array is ignored: the date and cache keep their old values and no refresh()
            // is triggered.
            if (response.getFutureOptionPropertyArray() != null)
            {
            	// The date and list are saved together so that onActivityCreated can reuse the
            	// list for the rest of the same date.
            	Shared.futureQuoteDate = Shared.getDate();
            	optionPropertyList = response.getFutureOptionPropertyArray();
            	// Tags and the code list must be applied before refresh(), because refresh()
            	// builds the quote request from the _futureQuoteList this call sets.
            	initFutureOptionProperty(optionPropertyList);
            	refresh();
            }
          }
        });  	
    	}
    }
    else if (_response instanceof FutureQuoteResponse)
    {
    	// The detail array is formatted on the delivering thread, then bound on the UI thread.
    	final FutureQuoteResponse response = (FutureQuoteResponse) _response;
    	// Skipped for a null array, which the UI step also skips.
    	if (response.getFutureOptionDetailArray() != null)
    	{
    		Shared.formatFutureOptionDetails(response.getFutureOptionDetailArray());
    	}
    	// If no activity is attached, the loading indicator is not stopped here either.
    	if (getActivity() != null)
    	{
        getActivity().runOnUiThread(new Runnable() 
        {
          @Override
          public void run()
          {
            // Only a non-null array is bound; stopLoading below runs either way.
            if (response.getFutureOptionDetailArray() != null)
            {
            	bindFutureQuoteResponse(response.getFutureOptionDetailArray());
            }
            // Ends the indicator started by refresh(). Only quote and error responses reach a
            // stopLoading call; index and property responses never do.
            stopLoading();
          }
        });   
    	}
    }
    else if (_response instanceof ErrorResponse)
    {
    	// Errors from any request arrive here; the response does not say which request failed.
    	final ErrorResponse response = (ErrorResponse) _response;
    	if (getActivity() != null)
    	{
        getActivity().runOnUiThread(new Runnable() 
        {
          @Override
          public void run()
          {
          	// Only a status code of TO shows the timeout message. Any other code only stops the
          	// loading indicator, with no message.
          	if (response.getStatusCode().equals("TO"))
          	{
          		Shared.showMessage(getActivity().getApplicationContext(), R.string.network_timeout);
          	}
            stopLoading();
          }
        }); 
    	}
    }
  }
	
	
	/**
	 * Matches each quote to a row by comparing its underlyingPdt with the contract code that
	 * initFutureOptionProperty stored as the value view's tag. Nothing binds until the first row is
	 * tagged. The later rows compare the detail's code with their tag, so a row whose product the
	 * property response lacked, and whose tag is null, matches nothing. A detail that matches no tag
	 * is ignored. When two rows share a code, only the first row in the chain is updated.
	 */
	protected void bindFutureQuoteResponse(ArrayList<FutureOptionDetail> array)
	{
		// Each detail is matched on its own. The order of details matters only when two share a
		// code, in which case the later detail overwrites the earlier one's values.
		for (FutureOptionDetail detail : array)
		{
			if (_tvHsiFutureCurrentMonthValue.getTag() != null)
			{				
				// The first tag is known here; the later rows call equals on underlyingPdt, which
				// FutureQuoteResponse always sets, as their tags may be null.
				if (_tvHsiFutureCurrentMonthValue.getTag().equals(detail.underlyingPdt))
				{
					// A last value of zero or below counts as no usable quote, and all three views
					// show a dash; for example, valLast 0.0 gives dashes even when a change value
					// is present.
					if (detail.valLast > 0.0)
					{
						// setValue passes raw doubles; the formatters chosen in initView produce
						// the visible text.
						_tvHsiFutureCurrentMonthValue.setValue(detail.valLast);
						_tvHsiFutureCurrentMonthChange.setValue(detail.valChangeValue);
						_tvHsiFutureCurrentMonthChangePercent.setValue(detail.valChangePercent);
					}
					else
					{
						_tvHsiFutureCurrentMonthValue.setText("-");
						_tvHsiFutureCurrentMonthChange.setText("-");
						_tvHsiFutureCurrentMonthChangePercent.setText("-");
					}
				}
				else if (detail.underlyingPdt.equals(_tvHsiFutureNextMonthValue.getTag()))
				{
					if (detail.valLast > 0.0)
					{
						_tvHsiFutureNextMonthValue.setValue(detail.valLast);
						_tvHsiFutureNextMonthChange.setValue(detail.valChangeValue);
						_tvHsiFutureNextMonthChangePercent.setValue(detail.valChangePercent);
					}
					else
					{
						_tvHsiFutureNextMonthValue.setText("-");
						_tvHsiFutureNextMonthChange.setText("-");
						_tvHsiFutureNextMonthChangePercent.setText("-");
					}
				}
				else if (detail.underlyingPdt.equals(_tvHsiFutureCurrentSeasonMonthValue.getTag()))
				{
					if (detail.valLast > 0.0)
					{
						_tvHsiFutureCurrentSeasonMonthValue.setValue(detail.valLast);
						_tvHsiFutureCurrentSeasonMonthChange.setValue(detail.valChangeValue);
						_tvHsiFutureCurrentSeasonMonthChangePercent.setValue(detail.valChangePercent);
					}
					else
					{
						_tvHsiFutureCurrentSeasonMonthValue.setText("-");
						_tvHsiFutureCurrentSeasonMonthChange.setText("-");
						_tvHsiFutureCurrentSeasonMonthChangePercent.setText("-");						
					}
				}
				else if (detail.underlyingPdt.equals(_tvHsiFutureNextSeasonMonthValue.getTag()))
				{
					if (detail.valLast > 0.0)
					{
						_tvHsiFutureNextSeasonMonthValue.setValue(detail.valLast);
						_tvHsiFutureNextSeasonMonthChange.setValue(detail.valChangeValue);
						_tvHsiFutureNextSeasonMonthChangePercent.setValue(detail.valChangePercent);
					}
					else
					{
						_tvHsiFutureNextSeasonMonthValue.setText("-");
						_tvHsiFutureNextSeasonMonthChange.setText("-");
						_tvHsiFutureNextSeasonMonthChangePercent.setText("-");						
					}
				}
				
				else if (detail.underlyingPdt.equals(_tvMhiFutureCurrentMonthValue.getTag()))
				{
					if (detail.valLast > 0.0)
					{
						_tvMhiFutureCurrentMonthValue.setValue(detail.valLast);
						_tvMhiFutureCurrentMonthChange.setValue(detail.valChangeValue);
						_tvMhiFutureCurrentMonthChangePercent.setValue(detail.valChangePercent);
					}
					else
					{
						_tvMhiFutureCurrentMonthValue.setText("-");
						_tvMhiFutureCurrentMonthChange.setText("-");
						_tvMhiFutureCurrentMonthChangePercent.setText("-");
					}
				}
				else if (detail.underlyingPdt.equals(_tvMhiFutureNextMonthValue.getTag()))
				{
					if (detail.valLast > 0.0)
					{
						_tvMhiFutureNextMonthValue.setValue(detail.valLast);
						_tvMhiFutureNextMonthChange.setValue(detail.valChangeValue);
						_tvMhiFutureNextMonthChangePercent.setValue(detail.valChangePercent);
					}
					else
					{
						_tvMhiFutureNextMonthValue.setText("-");
						_tvMhiFutureNextMonthChange.setText("-");
						_tvMhiFutureNextMonthChangePercent.setText("-");
					}
				}
				else if (detail.underlyingPdt.equals(_tvMhiFutureCurrentSeasonMonthValue.getTag()))
				{
					if (detail.valLast > 0.0)
					{
						_tvMhiFutureCurrentSeasonMonthValue.setValue(detail.valLast);
						_tvMhiFutureCurrentSeasonMonthChange.setValue(detail.valChangeValue);
						_tvMhiFutureCurrentSeasonMonthChangePercent.setValue(detail.valChangePercent);
					}
					else
					{
						_tvMhiFutureCurrentSeasonMonthValue.setText("-");
						_tvMhiFutureCurrentSeasonMonthChange.setText("-");
						_tvMhiFutureCurrentSeasonMonthChangePercent.setText("-");
					}
				}
				else if (detail.underlyingPdt.equals(_tvMhiFutureNextSeasonMonthValue.getTag()))
				{
					// Compares with the int 0, which Java widens to 0.0, so this row behaves like
					// every other row.
					if (detail.valLast > 0)
					{
						_tvMhiFutureNextSeasonMonthValue.setValue(detail.valLast);
						_tvMhiFutureNextSeasonMonthChange.setValue(detail.valChangeValue);
						_tvMhiFutureNextSeasonMonthChangePercent.setValue(detail.valChangePercent);
					}
					else
					{
						_tvMhiFutureNextSeasonMonthValue.setText("-");
						_tvMhiFutureNextSeasonMonthChange.setText("-");
						_tvMhiFutureNextSeasonMonthChangePercent.setText("-");
					}
				}
				
				else if (detail.underlyingPdt.equals(_tvHhiFutureCurrentMonthValue.getTag()))
				{
					if (detail.valLast > 0.0)
					{
						_tvHhiFutureCurrentMonthValue.setValue(detail.valLast);
						_tvHhiFutureCurrentMonthChange.setValue(detail.valChangeValue);
						_tvHhiFutureCurrentMonthChangePercent.setValue(detail.valChangePercent);
					}
					else
					{
						_tvHhiFutureCurrentMonthValue.setText("-");
						_tvHhiFutureCurrentMonthChange.setText("-");
						_tvHhiFutureCurrentMonthChangePercent.setText("-");						
					}
				}
				else if (detail.underlyingPdt.equals(_tvHhiFutureNextMonthValue.getTag()))
				{
					if (detail.valLast > 0.0)
					{
						_tvHhiFutureNextMonthValue.setValue(detail.valLast);
						_tvHhiFutureNextMonthChange.setValue(detail.valChangeValue);
						_tvHhiFutureNextMonthChangePercent.setValue(detail.valChangePercent);
					}
					else
					{
						_tvHhiFutureNextMonthValue.setText("-");
						_tvHhiFutureNextMonthChange.setText("-");
						_tvHhiFutureNextMonthChangePercent.setText("-");						
					}
				}
				else if (detail.underlyingPdt.equals(_tvHhiFutureCurrentSeasonMonthValue.getTag()))
				{
					if (detail.valLast > 0.0)
					{
						_tvHhiFutureCurrentSeasonMonthValue.setValue(detail.valLast);
						_tvHhiFutureCurrentSeasonMonthChange.setValue(detail.valChangeValue);
						_tvHhiFutureCurrentSeasonMonthChangePercent.setValue(detail.valChangePercent);
					}
					else
					{
						_tvHhiFutureCurrentSeasonMonthValue.setText("-");
						_tvHhiFutureCurrentSeasonMonthChange.setText("-");
						_tvHhiFutureCurrentSeasonMonthChangePercent.setText("-");						
					}
				}
				else if (detail.underlyingPdt.equals(_tvHhiFutureNextSeasonMonthValue.getTag()))
				{
					if (detail.valLast > 0.0)
					{
						_tvHhiFutureNextSeasonMonthValue.setValue(detail.valLast);
						_tvHhiFutureNextSeasonMonthChange.setValue(detail.valChangeValue);
						_tvHhiFutureNextSeasonMonthChangePercent.setValue(detail.valChangePercent);
					}
					else
					{
						_tvHhiFutureNextSeasonMonthValue.setText("-");
						_tvHhiFutureNextSeasonMonthChange.setText("-");
						_tvHhiFutureNextSeasonMonthChangePercent.setText("-");						
					}
				}
				
				else if (detail.underlyingPdt.equals(_tvMchFutureCurrentMonthValue.getTag()))
				{
					if (detail.valLast > 0.0)
					{
						_tvMchFutureCurrentMonthValue.setValue(detail.valLast);
						_tvMchFutureCurrentMonthChange.setValue(detail.valChangeValue);
						_tvMchFutureCurrentMonthChangePercent.setValue(detail.valChangePercent);
					}
					else
					{
						_tvMchFutureCurrentMonthValue.setText("-");
						_tvMchFutureCurrentMonthChange.setText("-");
						_tvMchFutureCurrentMonthChangePercent.setText("-");						
					}
				}
				else if (detail.underlyingPdt.equals(_tvMchFutureNextMonthValue.getTag()))
				{
					if (detail.valLast > 0.0)
					{
						_tvMchFutureNextMonthValue.setValue(detail.valLast);
						_tvMchFutureNextMonthChange.setValue(detail.valChangeValue);
						_tvMchFutureNextMonthChangePercent.setValue(detail.valChangePercent);
					}
					else
					{
						_tvMchFutureNextMonthValue.setText("-");
						_tvMchFutureNextMonthChange.setText("-");
						_tvMchFutureNextMonthChangePercent.setText("-");						
					}
				}
				else if (detail.underlyingPdt.equals(_tvMchFutureCurrentSeasonMonthValue.getTag()))
				{
					if (detail.valLast > 0.0)
					{
						_tvMchFutureCurrentSeasonMonthValue.setValue(detail.valLast);
						_tvMchFutureCurrentSeasonMonthChange.setValue(detail.valChangeValue);
						_tvMchFutureCurrentSeasonMonthChangePercent.setValue(detail.valChangePercent);
					}
					else
					{
						_tvMchFutureCurrentSeasonMonthValue.setText("-");
						_tvMchFutureCurrentSeasonMonthChange.setText("-");
						_tvMchFutureCurrentSeasonMonthChangePercent.setText("-");						
					}
				}
				else if (detail.underlyingPdt.equals(_tvMchFutureNextSeasonMonthValue.getTag()))
				{
					if (detail.valLast > 0.0)
					{
						_tvMchFutureNextSeasonMonthValue.setValue(detail.valLast);
						_tvMchFutureNextSeasonMonthChange.setValue(detail.valChangeValue);
						_tvMchFutureNextSeasonMonthChangePercent.setValue(detail.valChangePercent);
					}
					else
					{
						_tvMchFutureNextSeasonMonthValue.setText("-");
						_tvMchFutureNextSeasonMonthChange.setText("-");
						_tvMchFutureNextSeasonMonthChangePercent.setText("-");						
					}
				}
			}
		}
	}
	
	/**
	 * Applies a property list to the screen: labels, value-view tags and the code list used by
	 * refresh(). It must run on the UI thread because it writes view text and tags, and both of
	 * its callers run it there.
	 */
	protected void initFutureOptionProperty(ArrayList<FutureOptionProperty> array)
	{
		// Scratch values reassigned for each recognised product; they only feed the labels, tags
		// and code list below.
		String currentMonth = "";
		String nextMonth = "";
		String currentSeasonMonth = "";
		String nextSeasonMonth = "";
		// Collects the codes of every recognised product in array order. An empty array leaves it
		// empty, and refresh() still builds a request for that empty list.
		StringBuilder sb = new StringBuilder();
		// Products are recognised by exact prod values, and any other entry adds nothing. A
		// product listed twice has its views overwritten by the later entry, but its codes are
		// appended twice.
		for (FutureOptionProperty fop : array)
		{
			if (fop.prod.equals("HSI"))
			{
				// Each code is derived from the product and its raw month field. The same code
				// becomes the tag, the list entry and, through
				// transformContractYearMonthForChiMonth, the label text.
				currentMonth = Shared.transformContractYearMonth(fop.prod, fop.currentMonth);
				nextMonth = Shared.transformContractYearMonth(fop.prod, fop.nextMonth);
				currentSeasonMonth = Shared.transformContractYearMonth(fop.prod, fop.currentSeasonMonth);
				nextSeasonMonth = Shared.transformContractYearMonth(fop.prod, fop.nextSeasonMonth);
				
				_tvHsiFutureCurrentMonthLabel.setText(Shared.transformContractYearMonthForChiMonth(currentMonth));
				_tvHsiFutureNextMonthLabel.setText(Shared.transformContractYearMonthForChiMonth(nextMonth));
				_tvHsiFutureCurrentSeasonMonthLabel.setText(Shared.transformContractYearMonthForChiMonth(currentSeasonMonth));
				_tvHsiFutureNextSeasonMonthLabel.setText(Shared.transformContractYearMonthForChiMonth(nextSeasonMonth));
				
				// Tagging each row with the same code the quote request asks for is what lets
				// bindFutureQuoteResponse and the row handlers find the right row.
				_tvHsiFutureCurrentMonthValue.setTag(currentMonth);
				_tvHsiFutureNextMonthValue.setTag(nextMonth);
				_tvHsiFutureCurrentSeasonMonthValue.setTag(currentSeasonMonth);
				_tvHsiFutureNextSeasonMonthValue.setTag(nextSeasonMonth);
				// Each code is followed by a comma, so the list ends with one; codes A, B, C and D
				// give A,B,C,D, with the final comma included.
				sb.append(currentMonth+",");
				sb.append(nextMonth+",");
				sb.append(currentSeasonMonth+",");
				sb.append(nextSeasonMonth+",");
			}
			else if (fop.prod.equals("MHI"))
			{
				// The second product block mirrors the first, writing only its own labels and
				// tags.
				currentMonth = Shared.transformContractYearMonth(fop.prod, fop.currentMonth);
				nextMonth = Shared.transformContractYearMonth(fop.prod, fop.nextMonth);
				currentSeasonMonth = Shared.transformContractYearMonth(fop.prod, fop.currentSeasonMonth);
				nextSeasonMonth = Shared.transformContractYearMonth(fop.prod, fop.nextSeasonMonth);
				
				_tvMhiFutureCurrentMonthLabel.setText(Shared.transformContractYearMonthForChiMonth(currentMonth));
				_tvMhiFutureNextMonthLabel.setText(Shared.transformContractYearMonthForChiMonth(nextMonth));
				_tvMhiFutureCurrentSeasonMonthLabel.setText(Shared.transformContractYearMonthForChiMonth(currentSeasonMonth));
				_tvMhiFutureNextSeasonMonthLabel.setText(Shared.transformContractYearMonthForChiMonth(nextSeasonMonth));
				
				_tvMhiFutureCurrentMonthValue.setTag(currentMonth);
				_tvMhiFutureNextMonthValue.setTag(nextMonth);
				_tvMhiFutureCurrentSeasonMonthValue.setTag(currentSeasonMonth);
				_tvMhiFutureNextSeasonMonthValue.setTag(nextSeasonMonth);
				sb.append(currentMonth+",");
				sb.append(nextMonth+",");
				sb.append(currentSeasonMonth+",");
				sb.append(nextSeasonMonth+",");
			}
			else if (fop.prod.equals("HHI"))
			{
				// Same again for the third block.
				currentMonth = Shared.transformContractYearMonth(fop.prod, fop.currentMonth);
				nextMonth = Shared.transformContractYearMonth(fop.prod, fop.nextMonth);
				currentSeasonMonth = Shared.transformContractYearMonth(fop.prod, fop.currentSeasonMonth);
				nextSeasonMonth = Shared.transformContractYearMonth(fop.prod, fop.nextSeasonMonth);
				
				_tvHhiFutureCurrentMonthLabel.setText(Shared.transformContractYearMonthForChiMonth(currentMonth));
				_tvHhiFutureNextMonthLabel.setText(Shared.transformContractYearMonthForChiMonth(nextMonth));
				_tvHhiFutureCurrentSeasonMonthLabel.setText(Shared.transformContractYearMonthForChiMonth(currentSeasonMonth));
				_tvHhiFutureNextSeasonMonthLabel.setText(Shared.transformContractYearMonthForChiMonth(nextSeasonMonth));
				
				_tvHhiFutureCurrentMonthValue.setTag(currentMonth);
				_tvHhiFutureNextMonthValue.setTag(nextMonth);
				_tvHhiFutureCurrentSeasonMonthValue.setTag(currentSeasonMonth);
				_tvHhiFutureNextSeasonMonthValue.setTag(nextSeasonMonth);
				sb.append(currentMonth+",");
				sb.append(nextMonth+",");
				sb.append(currentSeasonMonth+",");
				sb.append(nextSeasonMonth+",");
			}
			else if (fop.prod.equals("MCH"))
			{
				// Same again for the fourth block.
				currentMonth = Shared.transformContractYearMonth(fop.prod, fop.currentMonth);
				nextMonth = Shared.transformContractYearMonth(fop.prod, fop.nextMonth);
				currentSeasonMonth = Shared.transformContractYearMonth(fop.prod, fop.currentSeasonMonth);
				nextSeasonMonth = Shared.transformContractYearMonth(fop.prod, fop.nextSeasonMonth);
				
				_tvMchFutureCurrentMonthLabel.setText(Shared.transformContractYearMonthForChiMonth(currentMonth));
				_tvMchFutureNextMonthLabel.setText(Shared.transformContractYearMonthForChiMonth(nextMonth));
				_tvMchFutureCurrentSeasonMonthLabel.setText(Shared.transformContractYearMonthForChiMonth(currentSeasonMonth));
				_tvMchFutureNextSeasonMonthLabel.setText(Shared.transformContractYearMonthForChiMonth(nextSeasonMonth));
				
				_tvMchFutureCurrentMonthValue.setTag(currentMonth);
				_tvMchFutureNextMonthValue.setTag(nextMonth);
				_tvMchFutureCurrentSeasonMonthValue.setTag(currentSeasonMonth);
				_tvMchFutureNextSeasonMonthValue.setTag(nextSeasonMonth);
				sb.append(currentMonth+",");
				sb.append(nextMonth+",");
				sb.append(currentSeasonMonth+",");
				sb.append(nextSeasonMonth+",");
			}
		}
		// refresh() builds futureRequest anew when this string differs from its codes.
		_futureQuoteList = sb.toString();
	}

	/**
	 * Runs on the UI thread from receiveResponse. With a null detail it returns at once, leaving
	 * the header text unchanged.
	 */
	protected void bindHsiDetail() 
	{
    if (_hsiDetail != null) 
    {
      // The price is shown as the text the detail carries, while the change goes through the
      // formatter set on the view in initView.
      _tvHsiValue.setText(_hsiDetail.nominalPrice);
      _tvHsiChange.setValue(_hsiDetail.valChangeValue);
      _tvHsiUpdate.setText(_hsiDetail.updateTime);
    }
  }
	
	/**
	 * Does nothing without a session key. Every pending request is cancelled before scheduling, so
	 * repeated calls from onResume, the refresh button and the property response do not stack
	 * schedules. The quote request is reused until _futureQuoteList changes, e.g. at a rollover.
	 * Until the contract list is known, only the index request is scheduled.
	 */
	protected void refresh()
	{
		// Without a session key nothing is cancelled or scheduled, so any requests already
		// scheduled keep running.
		if (Shared.sessionKey != null)
		{
			// Builds a new request only when a code list exists and either no request exists yet
			// or the current one's getFutIndex() differs. For example, going from A,B, to A,C,
			// replaces the request, while an unchanged list keeps the old object.
			if(_futureQuoteList!=null&&(futureRequest==null||!_futureQuoteList.equals(futureRequest.getFutIndex())))
			{
				futureRequest = new FutureQuoteRequest(_futureQuoteList);
			}
			// Runs after the request has been chosen, so a request that was just replaced is
			// cancelled along with everything else.
			_executor.cancelAll();
			if (futureRequest != null)
			{
			  // Both requests are scheduled with the same PERIOD, so they share one timing.
			  _executor.schedule(futureRequest, Constants.PERIOD);
			}
			if (_hsiRequest != null) 
			{
	    	// The index request is scheduled whether or not a quote request exists yet.
	    	_executor.schedule(_hsiRequest, Constants.PERIOD);
			}
			// Called on every refresh(). When only the index request is scheduled, no response
			// will stop it until a quote or error response arrives.
			startLoading();
		}
	}
}
