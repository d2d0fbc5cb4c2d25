/*
 * Base activity for the app's screens. It shows and hides a header loading indicator, looking the
 * view up lazily, and replaces the fragment in a container after clearing the entire fragment back
 * stack.
 */
package com.evrolor.futtrader;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;

public class ActivityBase extends FragmentActivity {
    
    public boolean isShowDialog = true;
    
    ImageView _imgHeaderLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    
    protected void startLoading() {
        // The view is looked up only while the field is still null, and the lookup can return null
        // when the current layout has no such view, so the null check below guards every use.
        if (_imgHeaderLoading == null) {
            _imgHeaderLoading = (ImageView) findViewById(R.id.imgHeaderLoading);
        }
        if (_imgHeaderLoading != null) {
            _imgHeaderLoading.setVisibility(View.VISIBLE);
        }
    }
    
    protected void stopLoading() {
        if (_imgHeaderLoading == null) {
            _imgHeaderLoading = (ImageView) findViewById(R.id.imgHeaderLoading);
        }
        if (_imgHeaderLoading != null) {
            _imgHeaderLoading.clearAnimation();
            _imgHeaderLoading.setVisibility(View.GONE);
        }
    }
    
    public void pushFragment(int content, Fragment fragment) {
        pushFragment(content, fragment, true);
    }
    /**
     * The inclusive pop with a null name is queued ahead of this commit and empties the whole back
     * stack. Once both run, the stack holds at most this one transaction, so Back never returns to
     * fragments pushed before it.
     */
    public void pushFragment(int content, Fragment fragment, boolean addToBackStack) {
        FragmentManager fm = getSupportFragmentManager();
        fm.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        FragmentTransaction fmTransaction = fm.beginTransaction();
        fmTransaction.replace(content, fragment);
        if (addToBackStack) {
            fmTransaction.addToBackStack(null);
        }
        fmTransaction.commit();
    }
}
