package com.talvomex.hoenickf.doppelreim.presentation.home;

import android.os.Bundle;
import android.provider.Settings;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.talvomex.hoenickf.doppelreim.api.ApiClient;
import com.talvomex.hoenickf.doppelreim.model.RhymeSuggestionDto;
import com.talvomex.hoenickf.doppelreim.model.SuggestionStateEnum;
import com.talvomex.hoenickf.doppelreim.res.R;
import com.talvomex.hoenickf.doppelreim.stats.ResultsState;
import com.talvomex.hoenickf.doppelreim.stats.RetryListener;
import com.talvomex.hoenickf.doppelreim.stats.StatsFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class StatsActivity extends AppCompatActivity
        implements RetryListener
{
    /**
     * The {@link PagerAdapter} that will provide fragments for each of the sections. We use a
     * {@link FragmentPagerAdapter} derivative, which will keep every loaded fragment in memory. If this becomes too
     * memory intensive, it may be best to switch to a {@link android.support.v4.app.FragmentStatePagerAdapter}.
     */
    private StatsPagerAdapter pagerAdapter;
    /**
     * The {@link ViewPager} that will host the section contents.
     */
    private ViewPager viewPager;

    private StatsFragment approvedFragment, pendingFragment, rejectedFragment;
    private StatsActivity activity = this;
    private String deviceId;
    private boolean dataLoaded = false;
    // Set when a load fails, so pages created afterwards show the retry overlay too.
    private boolean loadFailed = false;
    private List<RhymeSuggestionDto> approvedSuggestions, pendingSuggestions, rejectedSuggestions;
    private Toolbar toolbar;
    /**
     * Reversed comparison sorts by timestamp descending, so timestamps 9, 5, 7 come out as 9, 7,
     * 5. Both timestamps must be non-null.
     */
    private static final Comparator<RhymeSuggestionDto> newestFirst = new Comparator<RhymeSuggestionDto>()
    {
        @Override
        public int compare(RhymeSuggestionDto dto, RhymeSuggestionDto other)
        {
            return other.getTimestamp().compareTo(dto.getTimestamp());
        }
    };

    public void showToast(int resourceId)
    {
        // Any exception from showing the toast is swallowed, so error reporting never throws out
        // of a network callback.
        try { Toast.makeText(getBaseContext(), getString(resourceId), Toast.LENGTH_LONG).show();} catch (Exception ignored) { }
    }

    @Override
    public void onRetry()
    {
        // Set all fragments to loading
        dataLoaded = false;
        loadFailed = false;
        StatsFragment[] fragments = new StatsFragment[] { approvedFragment, pendingFragment, rejectedFragment };
        for(StatsFragment f : fragments)
        {
            // A fragment stays null until the pager creates it; getItem then applies any loaded
            // data.
            if(f != null)
            {
                f.foregroundLayer.setVisibility(View.INVISIBLE);
                f.refreshImage.setVisibility(View.INVISIBLE);
                f.progressBar.setVisibility(View.VISIBLE);
                f.resultsState = ResultsState.request_running;
            }
        }

        // One request covers all three tabs; the result is split locally by state.
        final Call<List<RhymeSuggestionDto>> call = ApiClient.getService().getSuggestionsFromUser(deviceId, "all");
        call.enqueue(new Callback<List<RhymeSuggestionDto>>()
        {
            @Override
            public void onResponse(Call<List<RhymeSuggestionDto>> call, Response<List<RhymeSuggestionDto>> response)
            {
                if (response.isSuccessful() && response.body() != null)
                {
                    List<RhymeSuggestionDto> approved = new ArrayList<>(), pending = new ArrayList<>(), rejected = new ArrayList<>();
                    for (RhymeSuggestionDto dto : response.body())
                    {
                        // Every state that is neither approved nor pending, including null, falls
                        // into rejected.
                        if (dto.getSuggestionStateEnum() == SuggestionStateEnum.approved) approved.add(dto);
                        else if(dto.getSuggestionStateEnum() == SuggestionStateEnum.pending) pending.add(dto);
                        else rejected.add(dto);
                    }

                    // Newest first in all lists
                    Collections.sort(approved, newestFirst);
                    Collections.sort(pending, newestFirst);
                    Collections.sort(rejected, newestFirst);

                    // Lists are stored before dataLoaded is set, so getItem never sees dataLoaded
                    // true with lists from an older load.
                    activity.approvedSuggestions = approved;
                    activity.pendingSuggestions = pending;
                    activity.rejectedSuggestions = rejected;

                    dataLoaded = true;
                    if (approvedFragment != null) approvedFragment.showResults(approved);
                    if (pendingFragment != null) pendingFragment.showResults(pending);
                    if (rejectedFragment != null) rejectedFragment.showResults(rejected);
                }
                else
                {
                    // dataLoaded stays false after an error, so only onRetry through RetryListener
                    // starts another load until a request succeeds.
                    showToast(R.string.server_error);
                    updateFragments();
                }
            }

            @Override
            public void onFailure(Call<List<RhymeSuggestionDto>> call, Throwable t)
            {
                showToast(R.string.server_error);
                updateFragments();
            }

            // Shows whatever an earlier successful load stored; these lists are null if none has
            // succeeded yet.
            private void updateFragments()
            {
                loadFailed = true;
                if (approvedFragment != null) approvedFragment.showResults(StatsActivity.this.approvedSuggestions);
                if (pendingFragment != null) pendingFragment.showResults(StatsActivity.this.pendingSuggestions);
                if (rejectedFragment != null) rejectedFragment.showResults(StatsActivity.this.rejectedSuggestions);
            }
        });
    }

    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stats);
        deviceId = Settings.Secure.getString(getBaseContext().getContentResolver(), Settings.Secure.ANDROID_ID);

        // Set up the toolbar
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener()
        {
            public boolean onMenuItemClick(MenuItem menuItem)
            {
                if(menuItem.getItemId() == R.id.stats_refresh_menu_item)
                {
                    if (dataLoaded) onRetry();
                    return true;
                }
                else
                {
                    return false;
                }
            }
        });

        // Create the adapter that will return a fragment for each of the three primary sections of the activity.
        pagerAdapter = new StatsPagerAdapter(getSupportFragmentManager());
        viewPager = findViewById(R.id.container);
        viewPager.setAdapter(pagerAdapter);
        TabLayout tabLayout = findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);

        // Load and show stats data
        onRetry();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_stats, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Handle action bar item clicks here. The action bar will automatically handle clicks on the Home/Up button,
        // so long as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings)
        {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * A {link @PagerAdapter} that returns a fragment corresponding to one of the sections/tabs/pages.
     */
    public class StatsPagerAdapter extends FragmentPagerAdapter
    {
        public StatsPagerAdapter(FragmentManager fm)
        {
            super(fm);
        }

        /**
         * FragmentPagerAdapter calls this only when its FragmentManager holds no fragment for the
         * position; instantiateItem sets the fields for the fragments it restores.
         */
        @Override
        public Fragment getItem(int position)
        {
            // Return a StatsFragment for the suggestion state of this page
            StatsFragment fragment = StatsFragment.newInstance(position + 1, activity, SuggestionStateEnum.values()[position]);
            switch (position)
            {
                case 0:
                {
                    approvedFragment = fragment;
                    // The response may arrive before this page is created, so loaded data, or a
                    // failed load's retry overlay, is applied immediately.
                    if (dataLoaded || loadFailed) fragment.showResults(approvedSuggestions);
                    break;
                }
                case 1:
                {
                    pendingFragment = fragment;
                    if (dataLoaded || loadFailed) fragment.showResults(pendingSuggestions);
                    break;
                }
                case 2:
                {
                    rejectedFragment = fragment;
                    if (dataLoaded || loadFailed) fragment.showResults(rejectedSuggestions);
                    break;
                }
            }
            return fragment;
        }

        /**
         * Pages that the FragmentManager restores when the activity is recreated skip getItem, so
         * they are taken up here, with any loaded data, like new ones.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position)
        {
            StatsFragment fragment = (StatsFragment) super.instantiateItem(container, position);
            if (position == 0) approvedFragment = fragment;
            else if (position == 1) pendingFragment = fragment;
            else rejectedFragment = fragment;
            if (dataLoaded || loadFailed) fragment.showResults(position == 0 ? approvedSuggestions : position == 1 ? pendingSuggestions : rejectedSuggestions);
            return fragment;
        }

        @Override
        public int getCount()
        {
            // Show 3 total pages.
            return 3;
        }

        @Override
        public CharSequence getPageTitle(int position)
        {
            switch (position)
            {
                case 0:
                    return getString(R.string.stats_approved);
                case 1:
                    return getString(R.string.stats_pending);
                case 2:
                    return getString(R.string.stats_rejected);
            }
            // Positions outside 0 to 2 get no title.
            return null;
        }
    }
}
