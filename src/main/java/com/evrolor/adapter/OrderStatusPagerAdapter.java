/*
 * Supplies six order-status pages to a view pager through FragmentStatePagerAdapter: all, sending,
 * queuing, day-ended, executed and cancelled. getItem creates each page's fragment on first
 * request and keeps it both in fragmentList and in a named field.
 * setOrderStatusArrayToDatailFragment uses the named fields to push one filtered list to one page,
 * so it only reaches pages that getItem has already created. Page titles come from the list given
 * at construction.
 */
package com.evrolor.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.evrolor.fragment.OrderStatusDetailFragment;
import com.evrolor.network.entity.OrderStatusSummary;

import java.util.ArrayList;
import java.util.List;

public class OrderStatusPagerAdapter extends FragmentStatePagerAdapter {

    private List<OrderStatusSummary> _orderStatusList;

    public void setOrderStatusArrayToDatailFragment(ArrayList<OrderStatusSummary> OrderStatusSummaryArray, ArrayList<OrderStatusSummary> OrderStatusSummaryArrayS, ArrayList<OrderStatusSummary> OrderStatusSummaryArrayQ, ArrayList<OrderStatusSummary> OrderStatusSummaryArrayD, ArrayList<OrderStatusSummary> OrderStatusSummaryArrayE, ArrayList<OrderStatusSummary> OrderStatusSummaryArrayC, int pagerId) {
        // Only the list matching pagerId is delivered, and the other five are ignored. For
        // example, pagerId 2 sends OrderStatusSummaryArrayQ to the queuing page. An id outside 0
        // to 5 does nothing.
        switch (pagerId) {
            case 0:
                // The field is null until getItem has built this page, and then the update is
                // skipped.
                if (allOrderDetailFragment != null) {
                    allOrderDetailFragment.setListToItemFragmentAdapter(OrderStatusSummaryArray);
                }
                break;
            case 1:
                if (sendingOrderDetailFragment != null) {
                    sendingOrderDetailFragment.setListToItemFragmentAdapter(OrderStatusSummaryArrayS);
                }
                break;
            case 2:
                if (queuingOrderDetailFragment != null) {
                    queuingOrderDetailFragment.setListToItemFragmentAdapter(OrderStatusSummaryArrayQ);
                }
                break;
            case 3:
                if (dayEndedOrderDetailFragment != null) {
                    dayEndedOrderDetailFragment.setListToItemFragmentAdapter(OrderStatusSummaryArrayD);
                }
                break;
            case 4:
                if (executedOrderDetailFragment != null) {
                    executedOrderDetailFragment.setListToItemFragmentAdapter(OrderStatusSummaryArrayE);
                }
                break;
            case 5:
                if (cancelingOrderDetailFragment != null) {
                    cancelingOrderDetailFragment.setListToItemFragmentAdapter(OrderStatusSummaryArrayC);
                }
                break;

            default:
                break;
        }
    }

    private List<String> titleList;
    /**
     * Sizes both fragmentList and the page count.
     */
    final int NUM_PAGE = 6;

    public OrderStatusPagerAdapter(FragmentManager fm, List<String> _titleList) {
        super(fm);
        this.titleList = _titleList;
    }

    /**
     * The cache is indexed by page position, so each position is created at most once per adapter.
     */
    private Fragment[] fragmentList = new Fragment[NUM_PAGE];

    // 全部，发送中，排队中，已失效，已成交，已撤单
    private OrderStatusDetailFragment allOrderDetailFragment;
    private OrderStatusDetailFragment sendingOrderDetailFragment;
    private OrderStatusDetailFragment queuingOrderDetailFragment;
    private OrderStatusDetailFragment dayEndedOrderDetailFragment;
    private OrderStatusDetailFragment executedOrderDetailFragment;
    private OrderStatusDetailFragment cancelingOrderDetailFragment;

    @Override
    public int getCount() {
        return NUM_PAGE;
    }

    //fragment 控制
    @Override
    public Fragment getItem(int position) {
        // Later calls return the cached instance. A position outside 0 to 5 throws
        // ArrayIndexOutOfBoundsException.
        if (fragmentList[position] == null) {
            if (position == 0) {
                allOrderDetailFragment = new OrderStatusDetailFragment(_orderStatusList);
                fragmentList[position] = allOrderDetailFragment;
            } else if (position == 1) {
                sendingOrderDetailFragment = new OrderStatusDetailFragment(_orderStatusList);
                fragmentList[position] = sendingOrderDetailFragment;
            } else if (position == 2) {
                queuingOrderDetailFragment = new OrderStatusDetailFragment(_orderStatusList);
                fragmentList[position] = queuingOrderDetailFragment;
            } else if (position == 3) {
                dayEndedOrderDetailFragment = new OrderStatusDetailFragment(_orderStatusList);
                fragmentList[position] = dayEndedOrderDetailFragment;
            } else if (position == 4) {
                executedOrderDetailFragment = new OrderStatusDetailFragment(_orderStatusList);
                fragmentList[position] = executedOrderDetailFragment;
            } else if (position == 5) {
                cancelingOrderDetailFragment = new OrderStatusDetailFragment(_orderStatusList);
                fragmentList[position] = cancelingOrderDetailFragment;
            }
        }

        return fragmentList[position];
    }

    @Override
    public int getItemPosition(Object object) {
        // Matching is by identity. A cached fragment reports its own index, so
        // notifyDataSetChanged keeps it in place. Any other object gets POSITION_NONE, and the
        // pager drops it.
        for (int i = 0; i < NUM_PAGE; i++) {
            Fragment f = fragmentList[i];
            if ((f != null) && (f == object)) {
                return i;
            }
        }
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // If fewer than six titles are given, the missing positions get an empty title.
        return titleList.size() > position ? titleList.get(position) : "";
    }

}
