/*
 * Lets the user search investment, project or service listings from one screen, with three tabs, a
 * keyword box and a cloud of hot-word labels. The type field is the shared state: each tab click
 * changes it, requests that type's hot words and restyles the tabs. A typed search and a label tap
 * both read type to pick which search activity to open. Hot words come back through flush under
 * the "GetSearchHot" tag and replace the labels. The first request is made in onCreate after init,
 * so the labels start with type 1's words.
 */
package com.example.xnbc.activity;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.donkingliang.labels.LabelsView;
import com.example.xnbc.R;
import com.example.xnbc.base.BaseActivity;
import com.example.xnbc.root.HomeSearchHotRoot;
import com.example.xnbc.utils.HttpUtil;
import com.example.xnbc.utils.SkipUtils;
import com.example.xnbc.utils.StatusBarUtil;
import com.example.xnbc.utils.ToastUtils;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 搜索页面（搜索项目、服务、投资）
 */
public class HomeSearchActivity extends BaseActivity{
    private LinearLayout llType1;
    private LinearLayout llType2;
    private LinearLayout llType3;
    private TextView tvType1;
    private TextView tvType2;
    private TextView tvType3;
    private View viewType1;
    private View viewType2;
    private View viewType3;
    private ImageView ivBack;
    private EditText etSearch;
    private LabelsView lab;

    /**
     * Starts at 1 so ll_type1 is the active tab on open. Tab order on screen differs from the
     * codes: ll_type1 is 1, ll_type2 is 0 and ll_type3 is 2.
     */
    private int type=1;//类型（1 投资 0 项目 2 服务）

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_search);
        StatusBarUtil.StatusBarLightMode(this);
        // lab is looked up in init and filled in flush, so init has to run before the first
        // hot-word request.
        init();
        getSearchHot();
    }

    private void init() {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        etSearch = (EditText) findViewById(R.id.et_search);
        lab = (LabelsView) findViewById(R.id.lab);

        llType1 = (LinearLayout) findViewById(R.id.ll_type1);
        llType2 = (LinearLayout) findViewById(R.id.ll_type2);
        llType3 = (LinearLayout) findViewById(R.id.ll_type3);
        tvType1 = (TextView) findViewById(R.id.tv_type1);
        tvType2 = (TextView) findViewById(R.id.tv_type2);
        tvType3 = (TextView) findViewById(R.id.tv_type3);

        viewType1 = findViewById(R.id.view_type1);
        viewType2 = findViewById(R.id.view_type2);
        viewType3 = findViewById(R.id.view_type3);

        ivBack.setOnClickListener(this);

        llType1.setOnClickListener(this);
        llType2.setOnClickListener(this);
        llType3.setOnClickListener(this);

        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Other editor actions are ignored. Returning false in every case leaves the event
                // unconsumed, so the default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String key=etSearch.getText().toString().trim();
                    // The text is trimmed first, so a key of only spaces counts as empty and shows
                    // a toast instead of opening a search.
                    if(TextUtils.isEmpty(key)){
                        ToastUtils.showToast(mContext,"请输入内容");
                    }else {
                        //隐藏软键盘
                        hideInput();
                        // The three checks are separate ifs, but this class only ever assigns 0, 1
                        // or 2 to type, so exactly one of them fires.
                        if(type==1){
                            SkipUtils.toSearchInvestActivity(HomeSearchActivity.this,key,null);
                        }
                        if(type==0){
                            SkipUtils.toSearchProjectActivity(HomeSearchActivity.this,key,null);
                        }
                        if(type==2){
                            SkipUtils.toSearchServerActivity(HomeSearchActivity.this,key,null);
                        }
                        // Clearing the box after navigating means the field is empty when the user
                        // comes back to this screen.
                        etSearch.setText("");
                    }
                }
                return false;
            }

        });

        lab.setOnLabelClickListener(new LabelsView.OnLabelClickListener() {
            @Override
            public void onLabelClick(TextView label, Object data, int position) {
                // data is the DataBean given to setLabels in flush, so the cast matches. The
                // label's name becomes the search key, and unlike the typed search nothing is
                // cleared here.
                HomeSearchHotRoot.DataBean bean= (HomeSearchHotRoot.DataBean) data;
                if(type==1){
                    SkipUtils.toSearchInvestActivity(HomeSearchActivity.this,bean.getName(),null);
                }
                if(type==0){
                    SkipUtils.toSearchProjectActivity(HomeSearchActivity.this,bean.getName(),null);
                }
                if(type==2){
                    SkipUtils.toSearchServerActivity(HomeSearchActivity.this,bean.getName(),null);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back://返回
                finish();
                break;
            case R.id.ll_type1://投资

                // Each tab branch acts only when the type actually changes, so tapping the active
                // tab sends no request. For example, tapping ll_type2 while on investment sets
                // type 0, fetches project hot words and highlights position 1.
                if(type!=1){
                    type=1;

                    getSearchHot();

                    setTabTextStyle(0);
                }

                break;
            case R.id.ll_type2://项目

                if(type!=0){
                    type=0;

                    getSearchHot();

                    setTabTextStyle(1);
                }

                break;
            case R.id.ll_type3://服务

                if(type!=2){
                    type=2;

                    getSearchHot();

                    setTabTextStyle(2);
                }
                break;
        }
    }

    private void getCode(String phone) {
        HashMap<String,String> map=new HashMap<>();
        map.put("phone",phone);
        JSONObject jb=new JSONObject(map);
        String json=jb.toString();
        HttpUtil.loadOk(HomeSearchActivity.this, "https://api.example/api/member/getCode",json,this,"GetCode",true);
    }

    /**
     * 获取搜索热词
     */
    private void  getSearchHot(){
        // The body is a JSON object holding the current type as a string, for example {"type":"0"}
        // on the project tab. The reply is matched back in flush by the "GetSearchHot" tag.
        HashMap<String,String> map=new HashMap<>();
        map.put("type",String.valueOf(type));
        JSONObject jb=new JSONObject(map);
        String json=jb.toString();
        HttpUtil.loadOk(HomeSearchActivity.this, "https://api.example/api/member/getSearchWord",json,this,"GetSearchHot",false);
    }

    @Override
    public void flush(String msg, final String tag) {
        super.flush(msg, tag);
        // Only the "GetSearchHot" tag is handled here; any other tag gets only the base class's
        // handling.
        switch (tag){
            case "GetSearchHot":
                // Each reply replaces the whole label set, so switching tabs swaps the old words
                // for the new type's words. Each label's text is its bean's name.
                HomeSearchHotRoot shr= JSON.parseObject(msg,HomeSearchHotRoot.class);
                lab.setLabels(shr.getData(), new LabelsView.LabelTextProvider<HomeSearchHotRoot.DataBean>() {
                    @Override
                    public CharSequence getLabelText(TextView label, int position, HomeSearchHotRoot.DataBean data) {
                        return data.getName();
                    }
                });
                break;
        }
    }

    /**
     * 设置tab切换后的字体样式
     * @param position
     */
    private void setTabTextStyle(int position){
        // Android 6.0 (API 23) added setTextAppearance(int); older versions need the overload that
        // takes a Context.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            tvType1.setTextAppearance(position==0?R.style.tv_search_sel:R.style.tv_search);
            tvType2.setTextAppearance(position==1?R.style.tv_search_sel:R.style.tv_search);
            tvType3.setTextAppearance(position==2?R.style.tv_search_sel:R.style.tv_search);
        }else {
            tvType1.setTextAppearance(mContext, position==0?R.style.tv_search_sel:R.style.tv_search);
            tvType2.setTextAppearance(mContext, position==1?R.style.tv_search_sel:R.style.tv_search);
            tvType3.setTextAppearance(mContext, position==2?R.style.tv_search_sel:R.style.tv_search);
        }

        // position is the on-screen tab index from 0 to 2, not the type code. Exactly one
        // underline is visible; the others are INVISIBLE rather than GONE, so they keep their
        // space and the tabs do not shift.
        viewType1.setVisibility(position==0?View.VISIBLE:View.INVISIBLE);
        viewType2.setVisibility(position==1?View.VISIBLE:View.INVISIBLE);
        viewType3.setVisibility(position==2?View.VISIBLE:View.INVISIBLE);
    }

}
