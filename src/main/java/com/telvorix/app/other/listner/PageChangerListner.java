/*
 * Keeps an indicator in step with a ViewPager: when a page is selected, it checks the radio button
 * at that page's index or sets the layout background to the resource at that index.
 */
package com.telvorix.app.other.listner;

import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

public class PageChangerListner implements ViewPager.OnPageChangeListener {

    private LinearLayout layout;
    private RadioGroup radioGroup;
    private int [] backgrounds;
    private final String tag = "PageChangerListner";

    /**
     * In background mode, ids[i] is the background for page i, so the array needs an entry for
     * every page.
     */
    public PageChangerListner(LinearLayout linearLayout, int[] ids){
        this.layout = linearLayout;
        this.backgrounds = ids;
    }
    public PageChangerListner(RadioGroup group){
        this.radioGroup = group;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }


    // 选中单选按钮，或切换背景
    @Override
    public void onPageSelected(int position) {

        // When a radio group is set it takes precedence, so selecting page 2 checks the group's
        // third child.
        if (radioGroup != null) {

            ((RadioButton) radioGroup.getChildAt(position)).setChecked(true);
        }else{
            layout.setBackgroundResource(backgrounds[position]);
        }
    }

}
