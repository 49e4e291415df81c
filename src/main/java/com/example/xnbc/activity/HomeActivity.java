/*
 * Hosts the three bottom-navigation fragments (home, service, mine) in one container and swaps
 * them with fragment replace transactions. temp_position_index records the tab on screen; it
 * decides whether a switch is needed and which radio button setBottomSelected checks. A new intent
 * carrying flag 1 jumps to the service tab. The back key goes through a two-press exit rule with a
 * 2-second window.
 */
package com.example.xnbc.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.example.xnbc.R;
import com.example.xnbc.base.BaseActivity;
import com.example.xnbc.fragment.HomeFragment;
import com.example.xnbc.fragment.MineFragment;
import com.example.xnbc.fragment.ServerFragment;
import com.example.xnbc.widget.TabRadioButton;

import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class HomeActivity extends BaseActivity {
    /**
     * These values double as indexes into bottomRadios, so their order must stay home, service,
     * mine.
     */
    public static final int VIEW_HOME_INDEX = 0;
    public static final int VIEW_CATE_INDEX = 1;
    public static final int VIEW_MINE_INDEX = 2;

    private FragmentTransaction mTransaction;

    HomeFragment homeFragemnt; //首页模块
    Fragment cateFragment; //服务模块
    Fragment mineFragment; //个人中心模块
    private RadioGroup mNavGroup;
    private TabRadioButton navHome;
    private TabRadioButton navCate, navMine;
    /**
     * -1 means no tab has been recorded yet. It is set at start only when flag is 0.
     */
    private int temp_position_index = -1;
    private int flag;

    private Dialog dialog = null;


    //用来记录是否双击退出
    private static Boolean isExit = false;
    /**
     * Ordered to match the index constants, so bottomRadios[index] is that tab's button.
     */
    private TabRadioButton[] bottomRadios;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        EventBus.getDefault().register(this);
        init();

    }

    private void init() {
        setSwipeBackEnable(false);
        mNavGroup = findViewById(R.id.id_navcontent);

        navHome = findViewById(R.id.nav_home);

        navCate = findViewById(R.id.nav_cate);
        navMine = findViewById(R.id.nav_mine);

        // Each fragment is created once and reused, so switching back re-attaches the same
        // instance.
        homeFragemnt = HomeFragment.newInstance();
        cateFragment = ServerFragment.newInstance();
        mineFragment = MineFragment.newInstance();
        flag = getIntent().getIntExtra("flag", 0);
        bottomRadios = new TabRadioButton[]{navHome, navCate, navMine};
        // Only flag 0 commits the home fragment here. For any other value nothing is committed and
        // the index stays -1.
        if (flag == 0) {
            mTransaction = getSupportFragmentManager().beginTransaction();
            mTransaction.replace(R.id.id_fragment_content, homeFragemnt);
            mTransaction.commit();
            temp_position_index = VIEW_HOME_INDEX;
        }


    }


    public void switchView(View v) {
        switch (v.getId()) {
            case R.id.nav_cate:

                // The replace is skipped when the tapped tab is already on screen, so no duplicate
                // transaction is made.
                if (temp_position_index != VIEW_CATE_INDEX) {
                    mTransaction = getSupportFragmentManager().beginTransaction();
                    mTransaction.replace(R.id.id_fragment_content, cateFragment);
                    mTransaction.commit();
                }

                temp_position_index = VIEW_CATE_INDEX;
                break;
            case R.id.nav_home:
                if (temp_position_index != VIEW_HOME_INDEX) {
                    mTransaction = getSupportFragmentManager().beginTransaction();
                    mTransaction.replace(R.id.id_fragment_content, homeFragemnt);
                    mTransaction.commit();
                }
                temp_position_index = VIEW_HOME_INDEX;

                break;
            case R.id.nav_mine:
                if (temp_position_index != VIEW_MINE_INDEX) {
                    mTransaction = getSupportFragmentManager().beginTransaction();
                    mTransaction.replace(R.id.id_fragment_content, mineFragment);
                    mTransaction.commit();
                }

                temp_position_index = VIEW_MINE_INDEX;
                break;

        }
    }

    public void setBottomSelected() {
        // Expects temp_position_index in 0 to 2 so that it indexes bottomRadios.
        bottomRadios[temp_position_index].setChecked(true);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.e("onNewIntent", "---------------" + intent.getIntExtra("flag", 0));
        // Only flag 1 acts: it shows the service fragment and checks its button. Other values
        // change nothing.
        if (intent.getIntExtra("flag", 0) == 1) {
            flag = 1;

            mTransaction = getSupportFragmentManager().beginTransaction();
            mTransaction.replace(R.id.id_fragment_content, cateFragment);
            mTransaction.commit();
            temp_position_index = VIEW_CATE_INDEX;
            // Checks the radio button by code so the bottom bar matches a switch that came without
            // a tap.
            setBottomSelected();
        }


    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            // The back key is routed through the two-press exit rule.
            exitBy2Click();
        }
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void event(String flag) {
        switch (flag) {

        }
    }


    /**
     * 双击退出应用程序
     */
    private void exitBy2Click() {
        // The first press sets the static flag and shows a toast, and a Timer clears the flag
        // after 2000 ms. A second press while the flag is set finishes the activity: presses at 0
        // s and 1.5 s exit, but presses at 0 s and 2.5 s just show the toast again.
        if (!isExit) {
            isExit = true;
            Toast.makeText(HomeActivity.this, "再按一次，退出App", Toast.LENGTH_SHORT).show();
            Timer tExit = new Timer();
            tExit.schedule(new TimerTask() {
                @Override
                public void run() {
                    // Runs on the Timer's own thread, not the UI thread.
                    isExit = false;
                }
            }, 2000);
        } else {


            finish();
        }
    }
}
