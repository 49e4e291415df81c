/*
 * Collects the second half of an investor application (an investment amount plus selected domain,
 * round and region labels) and merges it into the parameter map decoded from the intent's "json"
 * extra before posting it. onCreate looks up the views, then fires three getClasses requests.
 * Their replies come back through flush under the tags GetInvestTop0/1/2 and fill the three
 * LabelsViews. Tapping submit validates the input, joins the selected ids and sends authInvestor.
 * The ApplyInvestSubmit reply posts an "applyInvest" event on EventBus, shows a toast and closes
 * the screen.
 */
package com.example.xnbc.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.donkingliang.labels.LabelsView;
import com.example.xnbc.R;
import com.example.xnbc.base.BaseActivity;
import com.example.xnbc.root.SearchTermRoot;
import com.example.xnbc.utils.HttpUtil;
import com.example.xnbc.utils.SharedPreferencesUtils;
import com.example.xnbc.utils.StatusBarUtil;
import com.example.xnbc.utils.ToastUtils;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 *投资人认证第二步
 */
public class MineApplyInvestNextActivity extends BaseActivity {

    private Button btnPre;
    private Button btnSubmit;
    /**
     * Request body for the final submission: it starts as the map parsed in init and is extended
     * in onClick before submit serializes it.
     */
    private HashMap<String,String> params;
    private EditText etMoney;
    private LabelsView lab1;
    private LabelsView lab2;
    private LabelsView lab3;
    /**
     * Parsed label lists kept for the three LabelsViews: termRoot1 feeds lab1, termRoot2 feeds
     * lab2, termRoot3 feeds lab3.
     */
    private SearchTermRoot termRoot1;
    private SearchTermRoot termRoot2;
    private SearchTermRoot termRoot3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_apply_invest_next);
        StatusBarUtil.StatusBarLightMode(MineApplyInvestNextActivity.this);
        init();
        // Each type code is fetched in its own request; flush picks the target view by the reply's
        // tag, so the order of these calls does not decide which view is filled.
        getType("0");
        getType("1");
        getType("2");
    }

    private void init() {
        setBtnBackEnable();
        setTitleTxt("投资人");
        String json = getIntent().getStringExtra("json");
        // Keys put later in onClick (domain, wheel, region, money, userId) overwrite same-named
        // entries carried in this map.
        params = JSON.parseObject(json, HashMap.class);
        etMoney = (EditText) findViewById(R.id.et_money);
        lab1 = (LabelsView) findViewById(R.id.lab1);
        lab2 = (LabelsView) findViewById(R.id.lab2);
        lab3 = (LabelsView) findViewById(R.id.lab3);
        btnPre = (Button) findViewById(R.id.btn_pre);
        btnSubmit = (Button) findViewById(R.id.btn_submit);

        btnSubmit.setOnClickListener(this);
        btnPre.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_pre:
                finish();
                break;
            case R.id.btn_submit:
                String money = etMoney.getText().toString().trim();
                List<SearchTermRoot.DataBean> labList1 = lab1.getSelectLabelDatas();
                List<SearchTermRoot.DataBean> labList2 = lab2.getSelectLabelDatas();
                List<SearchTermRoot.DataBean> labList3 = lab3.getSelectLabelDatas();

                // Checks run in the order amount, domain, round, region; the first failure shows a
                // toast and returns, but keys already put into params stay there until the next
                // tap overwrites them.
                if (TextUtils.isEmpty(money)) {
                    ToastUtils.showToast(mContext, "请输入投资额度");
                    return;
                }
                if (labList1.size() == 0) {
                    ToastUtils.showToast(mContext, "请选择关注的投资领域");
                    return;
                }
                StringBuilder label1 = new StringBuilder();
                for (int i = 0; i < labList1.size(); i++) {
                    // Joins the selected ids with commas and no trailing separator: ids 3 and 7
                    // give "3,7", and a single id 5 gives "5".
                    label1.append(labList1.get(i).getId()).append(i == labList1.size() - 1 ? "" : ",");
                }
                params.put("domain",label1.toString());

                if (labList2.size() == 0) {
                    ToastUtils.showToast(mContext, "请选择关注的轮次");
                    return;
                }
                StringBuilder label2 = new StringBuilder();
                for (int i = 0; i < labList2.size(); i++) {
                    label2.append(labList2.get(i).getId()).append(i == labList2.size() - 1 ? "" : ",");
                }
                params.put("wheel",label2.toString());

                if (labList3.size() == 0) {
                    ToastUtils.showToast(mContext, "请选择关注的地区");
                    return;
                }
                StringBuilder label3 = new StringBuilder();
                for (int i = 0; i < labList3.size(); i++) {
                    label3.append(labList3.get(i).getId()).append(i == labList3.size() - 1 ? "" : ",");
                }
                params.put("region",label3.toString());
                params.put("money",money);
                // The user id comes from shared preferences rather than from the previous screen's
                // map.
                params.put("userId",SharedPreferencesUtils.getUserId(mContext));
                submit();
                break;
        }
    }

    private void getType(String type) {
        HashMap<String ,String > params = new HashMap<>();
        params.put("type",type);
        String json = new JSONObject(params).toString();
        // The tag appends the type code, so type "1" yields "GetInvestTop1", which flush uses to
        // route the reply to a view.
        HttpUtil.loadOk(this,"https://api.service.example/api/member/getClasses",json,this,"GetInvestTop" + type,true);
    }

    private void submit(){
        String json = new JSONObject(params).toString();
        HttpUtil.loadOk(this,"https://api.service.example/api/member/authInvestor",json,this,"ApplyInvestSubmit",true);
    }

    @Override
    public void flush(String json, String flag) {
        super.flush(json, flag);
        switch (flag) {
            // Type 0 fills lab3, whose selection is sent as region; type 1 fills lab2 (sent as
            // wheel) and type 2 fills lab1 (sent as domain).
            case "GetInvestTop0":
                termRoot3 = JSON.parseObject(json, SearchTermRoot.class);
                // Labels show each item's name, while onClick submits the item's id.
                lab3.setLabels(termRoot3.getData(), new LabelsView.LabelTextProvider<SearchTermRoot.DataBean>() {
                    @Override
                    public CharSequence getLabelText(TextView label, int position, SearchTermRoot.DataBean data) {
                        return data.getName();
                    }
                });
                break;
            case "GetInvestTop1":
                termRoot2 = JSON.parseObject(json, SearchTermRoot.class);
                lab2.setLabels(termRoot2.getData(), new LabelsView.LabelTextProvider<SearchTermRoot.DataBean>() {
                    @Override
                    public CharSequence getLabelText(TextView label, int position, SearchTermRoot.DataBean data) {
                        return data.getName();
                    }
                });
                break;
            case "GetInvestTop2":
                termRoot1 = JSON.parseObject(json, SearchTermRoot.class);
                lab1.setLabels(termRoot1.getData(), new LabelsView.LabelTextProvider<SearchTermRoot.DataBean>() {
                    @Override
                    public CharSequence getLabelText(TextView label, int position, SearchTermRoot.DataBean data) {
                        return data.getName();
                    }
                });
                break;
            case "ApplyInvestSubmit":
                // Broadcasts the plain string "applyInvest" so that EventBus subscribers can react
                // before this screen finishes.
                EventBus.getDefault().post("applyInvest");
                ToastUtils.showToast(mContext,"提交成功");
                finish();
                break;
        }
    }

    @Override
    public void goBack(View view) {
        finish();
    }
}
