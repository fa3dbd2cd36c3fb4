/*
 * Shows a fixed list of question-and-answer entries in which tapping a row toggles whether its
 * answer is expanded, and offers a popup menu at the bottom of the screen from the toolbar button.
 * onCreate fills helpItems first, then builds the adapter from that list and wires the list and
 * button listeners. Opening the menu dims the activity window and registers a dismiss listener on
 * the popup. A content request is also posted, and its results come back through onResponse and
 * onErrorResponse.
 */
package com.selvozo.idoipo.activity.Help;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.android.volley.VolleyError;
import com.selvozo.idoipo.R;
import com.selvozo.idoipo.adapter.help.HelpItemAdapter;
import com.selvozo.idoipo.activity.common.BaseActivity;
import com.selvozo.idoipo.global.IdoipoDataFetcher;
import com.selvozo.idoipo.model.Help.HelpItem;
import com.selvozo.idoipo.model.Help.HelpItemViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 帮助页面
 */
public class HelpActivity extends BaseActivity implements AdapterView.OnItemClickListener, IdoipoDataFetcher.OnIdoipoReqCallBack {

    /**
     * Created in onCreate and used by onItemClick to keep and apply each row's expand state.
     */
    private HelpItemAdapter helpAdapter;
    /**
     * Entries appear in the list in the order initHelpItems adds them, and it appends without
     * clearing, so a second call would duplicate every entry.
     */
    private List<HelpItem> helpItems = new ArrayList<HelpItem>();
    /**
     * Set to this activity in onCreate.
     */
    Context context;

    /**
     * 初始化帮助条目
     */
    private void initHelpItems(){
        // The two locals are reused for each pair, and every add builds a new HelpItem from their
        // current values; fifteen pairs are added in all.
        String question;
        String answer;
        question = "咨询结果如何评断优劣？如果客户不满意如何处理？";
        answer = "咨询结束时会由企业对服务质量进行打分，并作出评价。但由于咨询本身属于非标产品，并不存在绝对的优劣之分，我们会在企业给出评分较低的情况下对企业进行回访以确定问题所在，并及时推荐其他更好的投行人员为企业提供服务；另一方面，会将评分较低的情况反映给该投行人士，并在星帆后台进行记录。针对累计三次评分低于4分的投行人员，我们将采取一定技术措施，降低该投行人士获取咨询服务机会的概率。";
        helpItems.add(new HelpItem(question,answer));
        question = "公司有多少项目？项目怎么分配？";
        answer = "我们是国内第一家互联网投行平台，目前刚刚成立。如同我们正在通过执行严格的筛选、面试、核实等程序快速与投行资深人士建立合作一样，我们也在快速铺设项目渠道，并在渠道选择方面执行严格的筛选标准。作为第一个通过技术平台实现国内一流投行资源与中小企业对接的企业，我们有信心在执行严格的筛选标准的同时，通过app提供源源不断的咨询业务发给与我们合作的资深投行人士，帮助资深投行人士增加收入、获取优质项目，实现中小企业和合作投行人士的双方共赢。";
        helpItems.add(new HelpItem(question,answer));
        question = "为什么招聘兼职人员？";
        answer = "我们希望搭建一个平台，在多方共赢的前提下，以中小企业负担得起的方式，让代表国内一流资本运作水平的资深投行人士利用自己的空闲时间为中小企业提供服务。从投行业务开展的角度来讲，这个电话咨询服务的过程本身就是一个项目承揽的过程，这个过程对于投行人员而言并不陌生，区别在于，星帆未来将成为投行人员不可或缺的有序项目来源渠道。另一方面，在目前保代津贴大幅降低或者取消、IPO暂停、投行项目收入水平整体走低的情况下，该平台为投行人员创造了一个获取额外收入的渠道。通过计算，该平台能为投行人员创造的潜在收益非常可观，完全不亚于甚至超过了投行人员的本职收入---而这仅仅是利用起了投行人员的零碎时间：出差途中、候机室、项目结束后的休假，同时还对投行人员承揽项目有巨大助益。";
        helpItems.add(new HelpItem(question,answer));
        question = "咨询时间如何确定？";
        answer = "我们有专门的客服，在企业提出咨询需求以后，协调好企业与企业指定服务的投行人员的时间，并负责制定好咨询时间、计划、沟通方式。";
        helpItems.add(new HelpItem(question,answer));
        question = "出方案时间怎么确定？";
        answer = "目前平台仅仅采取由企业购买服务时段的、按小时收费的业务模式，该模式主要用于企业与投行人员进行初步接洽，以及解答企业经营过程中碎片化的、模糊的咨询需求。而一旦企业与投行人员通过咨询过程达成双方推进牌照业务（IPO、新三板、兼并收购）的明确合作意向，星帆将负责努力促成企业与投行人员之间的项目对接。因此，只有完成项目承揽、投行立项以后，才会进入出方案的环节，即正式进入项目阶段，在线上咨询环节不会涉及出方案。";
        helpItems.add(new HelpItem(question,answer));
        question = "具体分给谁怎么确定？";
        answer = "星帆为企业提供两种项目获取机制。一种是企业之间通过App直接选定投行人员，此时不存在分配问题；一种是企业在平台不指定服务对象而发布需求，此时星帆会向所有与星帆达成合作的投行人员的“星帆”手机端发送企业需求。星帆会向企业推送最先响应的三位投行人员，由企业从中选择一位进行咨询。";
        helpItems.add(new HelpItem(question,answer));
        question = "项目方提出问题后需要查资料，查资料的时间，费用怎么算？";
        answer = "短时间（不超过10分钟）的资料查询由企业方负担该时段的费用；如涉及长时间的资料查找，在星帆客户经理的协助下，由企业与投行人员双方协商决定。";
        helpItems.add(new HelpItem(question,answer));
        question = "投行业务需要牌照吧？";
        answer = "星帆仅仅作为投行人员利用专业知识为中小企业进行答疑解惑的平台，不涉及牌照业务。但是投行人员完全可以利用中小企业咨询的过程，帮助企业发掘自身的融资需求、上市需求，从而完成项目承揽的工作。";
        helpItems.add(new HelpItem(question,answer));
        question = "只有我一个人怎么做？";
        answer = "星帆仅仅作为投行人员利用零碎时间、利用自身专业知识为中小企业进行答疑解惑的平台，不涉及项目级运作，也不涉及牌照业务。但是投行人员完全可以利用中小企业咨询的过程，帮助企业发掘自身的融资需求、上市需求，从而完成项目承揽的工作，由整个团队为企业提供完整的投行服务。";
        helpItems.add(new HelpItem(question,answer));
        question = "现在这个平台已经开始运作了吗？";
        answer = "目前星帆已经完成了前期技术准备与开发工作，项目渠道也在快速推进。完整功能版本的app将在8月底上线，届时会全面启动此项服务。";
        helpItems.add(new HelpItem(question,answer));
        question = "主要是通过电话、邮件的方式？还是只能是电话咨询？";
        answer = "八月份即将发布的app版本支持通过App文字交流与电话会议的方式为企业提供服务；视频模块正在开发中，未来将支持视频会议服务。";
        helpItems.add(new HelpItem(question,answer));
        question = "模式是投行人员类似于接订单的模式还是？";
        answer = "是的，采取由星帆app向投行人员推送企业咨询服务需求的方式。";
        helpItems.add(new HelpItem(question,answer));
        question = "星帆背景和融资阶段，投资人是谁？";
        answer = "星帆属于星帆示例科技有限公司旗下品牌，目前已经完成两轮融资，主要投资人为远山投资及其它知名天使投资人。";
        helpItems.add(new HelpItem(question,answer));
        question = "最近时间很忙，中间一段时间不能够接单，可以吗？这段时间过了又可以接，怎么办？";
        answer = "星帆App本来就是为了利用起投行人员的零碎时间而开发设计的，因此设置了“忙闲”选项设置的功能，投行人员在忙的时候可以在App中调整为“忙”的状态，此时无法接收到咨询需求推送；等到投行人员有空的时候，将App中的状态调整为“闲”，则又可以继续接收咨询需求推送了。";
        helpItems.add(new HelpItem(question,answer));
        question = "具体怎么操作，细节怎么样的？";
        answer = "8月底推出此项服务，届时您用了就知道了。保证贴心、好用！";
        helpItems.add(new HelpItem(question,answer));
    }

    /**
     * The window's attributes must be passed back through setAttributes for the new alpha to take
     * effect; showHelpMenu uses 0.4f to dim the screen behind the popup.
     */
    public void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams localLayoutParams = getWindow().getAttributes();
        localLayoutParams.alpha = alpha;
        getWindow().setAttributes(localLayoutParams);
    }

    /**
     * Each showHelpMenu call replaces this field, so it holds the most recently created popup.
     */
    PopupWindow popupWindow;

    /**
     * Each menu entry's listener is given this activity.
     */
    final void showHelpMenu() {
        View view = getLayoutInflater().inflate(R.layout.help_menu, null);
        view.findViewById(R.id.helpMenuCall).setOnClickListener(new HelpMenuCallListener(this));
        view.findViewById(R.id.helpMenuAsk).setOnClickListener(new ServiceChatListener(this));
        view.findViewById(R.id.helpMenuCancel).setOnClickListener(new ClosePopupListener(this));

        // The popup is full width and 350 pixels tall, since PopupWindow sizes are in pixels, and
        // the final true makes it focusable.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, 350, true);
        popupWindow.setFocusable(true);
        // A non-null background lets the popup close on an outside touch or the back key on older
        // Android versions.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // The window is dimmed before the popup is shown.
        setWindowAlpha(0.4f);
        popupWindow.setOnDismissListener(new PopupDismissListener(this));
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The list and the button found below must exist in the layout that getLayoutId returns.
        super.onCreate(savedInstanceState);
        setToolbarTitle("帮助");
        // Runs before the adapter is built, so the adapter starts with all fifteen entries.
        initHelpItems();
        context = this;
        //初始化ListView
        ListView listview = (ListView) findViewById(R.id.list_helpItem);
        helpAdapter = new HelpItemAdapter(getLayoutInflater(), helpItems);
        listview.setAdapter(helpAdapter);
        // This activity handles row taps itself through onItemClick.
        listview.setOnItemClickListener(this);

        //初始化评论按钮
        ImageButton imageButton = (ImageButton) findViewById(R.id.v_filter);
        // The toolbar's filter button is reused as a comment icon that opens the help menu.
        imageButton.setImageResource(R.mipmap.comment_black);
        imageButton.setOnClickListener(new PopupActionListener(this));

        String qid = "code";
        // The callback is set before the request is posted, so its result reaches this activity's
        // onResponse or onErrorResponse.
        IdoipoDataFetcher fetcher = new IdoipoDataFetcher(this);
        fetcher.setCallBack(this);
        fetcher.idoipo_postContentRequest(qid);

    }

    @Override
    protected int getLayoutId() {
        // Supplies the help layout to BaseActivity.
        return R.layout.help;
    }

    @Override
    public void onResponse(String response) {

    }

    @Override
    public void onErrorResponse(VolleyError error) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // toggleExpand returns the new state for that position. For example, tapping a collapsed
        // row at position 2 returns true, and tapping it again returns false. The clicked row's
        // view holder, read from the view's tag, is then updated with that state.
        boolean isExpand = helpAdapter.toggleExpand(position);
        helpAdapter.updateExpandState((HelpItemViewHolder) v.getTag(), isExpand);
    }
}
