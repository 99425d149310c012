/*
 * Home screen: a ViewPager of three fragments, linked by hand to a TabLayout whose tab titles come
 * from the home_tabs string array. Tab taps move the pager and page swipes move the tab selection,
 * so the two stay in step.
 */
package com.telvatra.hgjc.newactivity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.telvatra.hgjc.R;

import java.util.Arrays;
import java.util.List;

/** The start: the home tabs theater, recommended and mine. */
public class MainActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ViewPager viewPager = findViewById(R.id.vp_main);
        TabLayout tabLayout = findViewById(R.id.tl_main);
        // The fragment order must match the order of the home_tabs titles, because tabs and pages
        // are paired only by position.
        List<Fragment> fragments = Arrays.asList(new TheaterFragment(), new TwoFragment(), new NewMyFragment());
        viewPager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager(), fragments));
        for (String title : getResources().getStringArray(R.array.home_tabs)) {
            tabLayout.addTab(tabLayout.newTab().setText(title));
        }
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager) {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The home tabs switch at once, without the scroll animation.
                viewPager.setCurrentItem(tab.getPosition(), false);
            }
        });
        // Keeps the selected tab in step when the user swipes between pages.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
    }
}
