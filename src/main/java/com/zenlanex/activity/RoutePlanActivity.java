/*
 * Lets the user enter a start and an end place, choose bus, car or walking, and opens
 * ShowRoutePlanActivity with those choices. Typing in either field runs a Baidu POI search in the
 * saved city. Results come back through myMkSearchListener, are posted to mHandler, and fill a
 * suggestion list under the fields, where tapping a name fills the field that last changed. Two
 * shared flags tie these steps together: isStartPoint says which field the list belongs to, and
 * isClicked stops a setText made by code from starting another search. Voice buttons open an
 * iFlytek dialog, and its text is appended to the field recorded in the search button's tag. The
 * search and speech objects are built in onResume, so they exist only after the activity has first
 * resumed.
 */
package com.zenlanex.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.search.MKAddrInfo;
import com.baidu.mapapi.search.MKBusLineResult;
import com.baidu.mapapi.search.MKDrivingRouteResult;
import com.baidu.mapapi.search.MKPoiInfo;
import com.baidu.mapapi.search.MKPoiResult;
import com.baidu.mapapi.search.MKSearch;
import com.baidu.mapapi.search.MKSearchListener;
import com.baidu.mapapi.search.MKShareUrlResult;
import com.baidu.mapapi.search.MKSuggestionResult;
import com.baidu.mapapi.search.MKTransitRouteResult;
import com.baidu.mapapi.search.MKWalkingRouteResult;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.ui.RecognizerDialog;
import com.iflytek.cloud.ui.RecognizerDialogListener;
import com.zenlanex.util.MyApplication;
import com.zenlanex.util.ifly.JsonParser;
import com.zenlanex.yjgj.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RoutePlanActivity extends Activity
{
    /**
     * Log tag used by mInitListener.
     */
    public static final String TAG = "RoutePlanActivity";
    /**
     * 公交
     */
    public final static int FLAG_BUS = 0;
    /**
     * 自驾
     */
    public final static int FLAG_CAR = 1;
    /**
     * 步行
     */
    public final static int FLAG_FOOT = 2;

    /**
     * onClickListener swaps the images of the three mode buttons so that only the chosen mode
     * shows its pressed picture.
     */
    private ImageView takeByBus, takeByCar, takeByFoot, changePoint;
    private ImageView voiceStart, voiceEnd;
    private EditText editStart, editEnd;
    /**
     * Besides starting navigation, btnSearch carries as its tag the voice button tapped last,
     * which recognizerDialogListener reads to pick the target field.
     */
    private Button btnSearch;
    /**
     * 获取城市名
     */
    private String cityName = null;
    /**
     * 提示listview
     */
    private View viewTip;
    /**
     * 提示列表
     */
    private ListView lvTip;
    /**
     * Each map in items is one list row, with its text under the key "title". While results are
     * shown, the last row is the "查看更多..." footer.
     */
    private SimpleAdapter adapter;
    /**
     * items and adapter are created in initTip, so they stay null until the first text change in a
     * field.
     */
    private List<Map<String, Object>> items;
    /**
     * 透传flag标志
     */
    private int flagSwtichTool = FLAG_BUS;

    /**
     * 当前补全的是否为起点
     */
    private boolean isStartPoint = false;
    /**
     * 每次自动补全后，编辑框不需要再检索补全
     */
    private boolean isClicked = false;
    /**
     * Read and incremented only in the list's item click handler, once per footer tap.
     */
    private int startPage = 1;
    /**
     * mIat is created in initIfly on every resume and configured by setParam before each dialog
     * show.
     */
    private  SpeechRecognizer mIat;
    private RecognizerDialog iatDialog;
    /**
     * A single toast reused by showTip.
     */
    private Toast mToast;

    /**
     * These codes serve two purposes: they tell each EditWatcher which field it serves, and they
     * select the list updater in mHandler.
     */
    private static final int MESSAGE_UPDATE_LIST_START = 0;
    private static final int MESSAGE_UPDATE_LIST_END = 1;
    /**
     * Rebuilt with myMkSearchListener on every onResume, so the watchers and the footer can search
     * only after the activity has resumed.
     */
    private MKSearch mSearch = null;	// 搜索模块
    /**
     * The handler is created while the activity is constructed, so it runs on the main thread, and
     * list updates reach the adapter there. The names arrive in the bundle under "updateAdapter",
     * and msg.what picks the start or end updater.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            Bundle bundle = new Bundle();
            bundle = msg.getData();
            List<String> datas = bundle.getStringArrayList("updateAdapter");
            switch (msg.what)
            {
                case MESSAGE_UPDATE_LIST_START:
                    updateListStart(datas);
                    break;

                case MESSAGE_UPDATE_LIST_END:
                    updateListEnd(datas);
                    break;
                default:
                    break;
            }
        }

    };
    /**
     * 注册搜索事件监听
     */
    private MKSearchListener myMkSearchListener = new MKSearchListener()
    {
        // Only onGetPoiResult does any work; this screen calls only poiSearchInCity and
        // goToPoiPage.
        @Override
        public void onGetAddrResult(MKAddrInfo res, int iError)
        {
        }

        @Override
        public void onGetBusDetailResult(MKBusLineResult result, int iError)
        {
        }

        @Override
        public void onGetDrivingRouteResult(MKDrivingRouteResult res, int iError)
        {
        }

        @Override
        public void onGetPoiDetailSearchResult(int type, int iError)
        {
        }

        // Serves both a new search and a later page request. The message code follows isStartPoint
        // at the moment the result arrives, not the value it had when the search was sent.
        @Override
        public void onGetPoiResult(MKPoiResult result, int type, int iError)
        {
            // A null result hides the list, resets paging and shows a centered long toast; the
            // list rows are left as they were.
            if (result == null)
            {
                viewTip.setVisibility(View.GONE);
                startPage = 1;
                Toast toast = Toast.makeText(RoutePlanActivity.this, "抱歉，未找到结果", Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                return;
            }
            List<String> dataStrings = new ArrayList<String>();
            if (result.getCurrentNumPois() > 0)
            {
                for (MKPoiInfo info : result.getAllPoi())
                {
                    dataStrings.add(info.name);
                }
            }
            // With no names the list is hidden and nothing is posted, so the rows already in items
            // stay unchanged.
            if (dataStrings.size() > 0)
            {
                Message msg = new Message();
                if (isStartPoint)
                {
                    msg.what = MESSAGE_UPDATE_LIST_START;
                }
                else
                {
                    msg.what = MESSAGE_UPDATE_LIST_END;
                }
                Bundle bundle = new Bundle();
                bundle.putStringArrayList("updateAdapter", (ArrayList<String>) dataStrings);
                msg.setData(bundle);
                mHandler.sendMessage(msg);
            }
            else
            {
                viewTip.setVisibility(View.GONE);
            }
        }

        @Override
        public void onGetShareUrlResult(MKShareUrlResult result, int type, int error)
        {
        }

        @Override
        public void onGetSuggestionResult(MKSuggestionResult res, int arg1)
        {
        }

        @Override
        public void onGetTransitRouteResult(MKTransitRouteResult res, int arg1)
        {
        }

        @Override
        public void onGetWalkingRouteResult(MKWalkingRouteResult res, int arg1)
        {
        }

    };

    /**
     * 编辑框内容修改监听
     *
     */
    private class EditWatcher implements TextWatcher
    {
        /**
         * One of the two message codes, naming the field this watcher is attached to.
         */
        private int messageWhat;
        /**
         * Each watcher has its own flag, so the first change in each field calls initTip.
         */
        private boolean isFirstIn = true;

        public EditWatcher(int messageWhat)
        {
            this.messageWhat = messageWhat;
        }

        @Override
        public void afterTextChanged(Editable arg0)
        {

        }

        @Override
        public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3)
        {
        }

        @Override
        public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3)
        {
            if (isFirstIn)
            {
                initTip();
                isFirstIn = false;
            }
            // Every text change empties the rows, so a new word's results never mix with the old
            // ones. Footer page requests do not pass through here, which is why their results are
            // appended.
            items.clear();
            // A true isClicked is cleared at this point, so it covers exactly one text change.
            // That change hides the list instead of searching.
            if (!isClicked)
            {
                switch (messageWhat)
                {
                    case MESSAGE_UPDATE_LIST_START:
                        isStartPoint = true;
                        break;
                    case MESSAGE_UPDATE_LIST_END:
                        isStartPoint = false;
                        break;
                    default:
                        break;
                }
                // Empty text, such as after a voice button clears a field, hides the list instead
                // of searching. Otherwise results are requested 20 per page.
                if (!arg0.toString().equals(""))
                {
                    startPage = 1;
                    mSearch.setPoiPageCapacity(20);
                    mSearch.poiSearchInCity(cityName, arg0.toString());
                }
                else
                {
                    viewTip.setVisibility(View.GONE);
                }
            }
            else
            {
                isClicked = false;
                viewTip.setVisibility(View.GONE);
            }
            // Scrolls the list back to its first row.
            lvTip.setSelection(0);
        }
    }

    /**
     * 自动补全信息布局
     */
    private void initTip()
    {
        // Binds items to list_item rows, mapping each row's "title" value to tvListItem.
        viewTip = findViewById(R.id.viewTip);
        lvTip = (ListView) findViewById(R.id.listView);
        items = new ArrayList<Map<String, Object>>();
        adapter = new SimpleAdapter(this, items, R.layout.list_item, new String[]
        {"title"}, new int[]
        {R.id.tvListItem});
        lvTip.setAdapter(adapter);
        lvTip.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id)
            {
                TextView tv = (TextView) v.findViewById(R.id.tvListItem);
                String str = tv.getText().toString();
                // The last row is always the "查看更多..." footer added by the update methods. Tapping
                // it asks for the next result page instead of filling a field. The first tap
                // requests page 1, the next page 2, and so on. startPage goes back to 1 when a new
                // word is searched or a search returns null.
                if (position == parent.getCount() - 1)
                {
                    mSearch.goToPoiPage(startPage++);
                    return;
                }
                // Set before setText, so the watcher hides the list rather than searching the
                // chosen name.
                isClicked = true;
                // isStartPoint still holds the field whose change produced this list.
                if (isStartPoint)
                {
                    editStart.setText(str);
                    editStart.setSelection(str.length());
                    viewTip.setVisibility(View.GONE);
                }
                else
                {
                    editEnd.setText(str);
                    editEnd.setSelection(str.length());
                    viewTip.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * 初始化UI
     */
    private void initView()
    {
        // Wires every button to the shared onClickListener, then sets up both fields.
        btnSearch = (Button) findViewById(R.id.search);
        takeByBus = (ImageView) findViewById(R.id.takeByBus);
        takeByCar = (ImageView) findViewById(R.id.takeByCar);
        takeByFoot = (ImageView) findViewById(R.id.takeByFoot);
        changePoint = (ImageView) findViewById(R.id.changePoint);
        voiceStart = (ImageView) findViewById(R.id.voiceStart);
        voiceEnd = (ImageView) findViewById(R.id.voiceEnd);
        takeByBus.setOnClickListener(onClickListener);
        takeByCar.setOnClickListener(onClickListener);
        takeByFoot.setOnClickListener(onClickListener);
        changePoint.setOnClickListener(onClickListener);
        btnSearch.setOnClickListener(onClickListener);
        voiceStart.setOnClickListener(onClickListener);
        voiceEnd.setOnClickListener(onClickListener);
        editStart = (EditText) findViewById(R.id.editStart);
        // Losing focus hides the list. viewTip is null until initTip has run, hence the null
        // check.
        editStart.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {

            @Override
            public void onFocusChange(View v, boolean hasFocus)
            {
                if (!hasFocus)
                {
                    if (viewTip != null)
                    {
                        viewTip.setVisibility(View.GONE);
                    }
                }
            }
        });
        editEnd = (EditText) findViewById(R.id.editEnd);
        editEnd.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {

            @Override
            public void onFocusChange(View v, boolean hasFocus)
            {
                if (!hasFocus)
                {
                    if (viewTip != null)
                    {
                        viewTip.setVisibility(View.GONE);
                    }
                }
            }
        });
        // Each field gets its own watcher, tagged with the message code of its list updater.
        editStart.addTextChangedListener(new EditWatcher(MESSAGE_UPDATE_LIST_START));
        editEnd.addTextChangedListener(new EditWatcher(MESSAGE_UPDATE_LIST_END));
    }

    /**
     * 响应点击事件
     */
    private View.OnClickListener onClickListener = new View.OnClickListener()
    {
        public void onClick(View view)
        {
            switch (view.getId())
            {
                // Each mode button stores its flag, which is later sent to ShowRoutePlanActivity.
                case R.id.takeByBus:
                    flagSwtichTool = FLAG_BUS;
                    takeByBus.setImageResource(R.drawable.common_topbar_route_bus_pressed);
                    takeByCar.setImageResource(R.drawable.common_topbar_route_car_normal);
                    takeByFoot.setImageResource(R.drawable.common_topbar_route_foot_normal);
                    break;

                case R.id.takeByCar:
                    flagSwtichTool = FLAG_CAR;
                    takeByBus.setImageResource(R.drawable.common_topbar_route_bus_normal);
                    takeByCar.setImageResource(R.drawable.common_topbar_route_car_pressed);
                    takeByFoot.setImageResource(R.drawable.common_topbar_route_foot_normal);
                    break;

                case R.id.takeByFoot:
                    flagSwtichTool = FLAG_FOOT;
                    takeByBus.setImageResource(R.drawable.common_topbar_route_bus_normal);
                    takeByCar.setImageResource(R.drawable.common_topbar_route_car_normal);
                    takeByFoot.setImageResource(R.drawable.common_topbar_route_foot_pressed);
                    break;

                case R.id.changePoint:
                    String startPointData = editStart.getText().toString();
                    String endPointData = editEnd.getText().toString();
                    // isClicked is set before each setText, so that the text change it causes does
                    // not start a suggestion search.
                    isClicked = true;
                    if (startPointData != null)
                    {
                        editEnd.setText(startPointData);
                        editEnd.setSelection(startPointData.length());
                    }
                    isClicked = true;
                    if (endPointData != null)
                    {
                        editStart.setText(endPointData);
                        editStart.setSelection(endPointData.length());
                    }
                    break;

                case R.id.search:

                    String startString = editStart.getText().toString();
                    String endString = editEnd.getText().toString();

                    // Both fields must be non-empty; otherwise a short toast appears and no
                    // navigation happens.
                    if(TextUtils.isEmpty(startString)||TextUtils.isEmpty(endString)){
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.please_input_start_or_end), Toast.LENGTH_SHORT).show();
                    }else{
                        // The extras are startNode, endNode, cityName (null if no city was saved)
                        // and the mode flag.
                        Intent intent = new Intent(RoutePlanActivity.this, ShowRoutePlanActivity.class);
                        intent.putExtra("startNode", startString);
                        intent.putExtra("endNode", endString);
                        intent.putExtra("cityName", cityName);
                        // flagSwtichTool is only ever assigned one of the three constants, so one
                        // branch always runs and the extra is always set.
                        switch (flagSwtichTool)
                        {
                            case (FLAG_BUS):
                                intent.putExtra("flagSwtichTool", FLAG_BUS);
                                break;

                            case (FLAG_CAR):
                                intent.putExtra("flagSwtichTool", FLAG_CAR);
                                break;
                            case (FLAG_FOOT):
                                intent.putExtra("flagSwtichTool", FLAG_FOOT);
                                break;
                        }
                        startActivity(intent);
                    }
                    break;
                case R.id.voiceStart:
                    // Records which voice button was tapped; recognizerDialogListener reads this
                    // tag to choose the field to fill.
                    btnSearch.setTag(view);
                    // Clearing fires the field's watcher, which hides the list for empty text.
                    // Recognized speech is then appended to the empty field.
                    editStart.setText(null);// 清空显示内容
                    setParam();
                    iatDialog.setListener(recognizerDialogListener);
                    iatDialog.show();
                    showTip(getString(R.string.text_begin));
                    break;
                case R.id.voiceEnd:
                    btnSearch.setTag(view);
                    editEnd.setText(null);// 清空显示内容
                    setParam();
                    iatDialog.setListener(recognizerDialogListener);
                    iatDialog.show();
                    showTip(getString(R.string.text_begin));
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onBackPressed()
    {
        // Replaces the default back action with a confirm dialog. Confirming ends the whole
        // process with System.exit(0), and cancelling only closes the dialog.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(RoutePlanActivity.this)
                .setTitle(getResources().getString(R.string.sure_out))
                .setMessage(getResources().getString(R.string.are_you_sure_out_system))
                .setPositiveButton(getResources().getString(R.string.sure), new DialogInterface.OnClickListener()
                {

                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        System.gc();
                        System.exit(0);
                    }
                }).setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener()
                {

                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                    }
                });
        alertDialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.routeplan);
        // Registers this activity with the application-wide MyApplication instance.
        MyApplication.getInstance().addActivity(this);
        // The city for POI searches is read from the "Location" preferences under "CityName"; it
        // stays null if none was saved.
        SharedPreferences sp = getSharedPreferences("Location", MODE_PRIVATE);
        cityName = sp.getString("CityName", null);
        initView();
    }

    /**
     * Appends one page of names and re-adds the footer. For example, a first page of 20 names
     * gives 21 rows. Tapping the footer brings 20 more; the old footer is removed (21 > 1), and
     * the list becomes 20 + 20 + footer = 41 rows.
     */
    private void updateListEnd(List<String> datas)
    {
        if (datas.size() > 0)
        {
            if (!isClicked)
            {
                viewTip.setVisibility(View.VISIBLE);
            }
            // More than one row means a footer from the previous page is at the end. After the
            // watcher's clear, the list is empty and nothing is removed.
            if (items.size() > 1)
            {
                items.remove(items.size() - 1);
            }
            for (int i = 0; i < datas.size(); i++)
            {
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("title", datas.get(i));
                items.add(map);
            }
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("title", "查看更多...");
            items.add(map);

            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Same steps as updateListEnd. The field a tapped row fills is decided by isStartPoint in the
     * click handler, not by which updater ran.
     */
    private void updateListStart(List<String> datas)
    {
        if (datas.size() > 0)
        {
            if (!isClicked)
            {
                viewTip.setVisibility(View.VISIBLE);
            }
            if (items.size() > 1)
            {
                items.remove(items.size() - 1);

            }
            for (int i = 0; i < datas.size(); i++)
            {
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("title", datas.get(i));
                items.add(map);
            }
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("title", "查看更多...");
            items.add(map);

            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onPause()
    {
        // Analytics pause call, paired with MobclickAgent.onResume in onResume.
        MobclickAgent.onPause(this);
        super.onPause();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // The BMapManager lives on the application object and is created and initialized only if
        // none exists yet, so repeated resumes reuse it.
        GPSApplication app = (GPSApplication) getApplication();
        if (app.mBMapManager == null)
        {
            app.mBMapManager = new BMapManager(this);
            app.mBMapManager.init(new GPSApplication.MyGeneralListener());
        }
        // A new MKSearch is created on each resume and bound to this activity's listener.
        mSearch = new MKSearch();
        mSearch.init(app.mBMapManager, myMkSearchListener);// 此处为自己定义的搜索事件监听对象
        // The recognizer, dialog and toast are also rebuilt on each resume.
        initIfly();

        MobclickAgent.onResume(this);
    }

    private void initIfly()
    {
        // mInitListener receives the init codes of both the recognizer and the dialog.
        mIat = SpeechRecognizer.createRecognizer(this, mInitListener);
        // 初始化识别对话框
        iatDialog = new RecognizerDialog(this, mInitListener);
        // showTip changes this toast's text and shows it again rather than creating a new toast
        // for each message.
        mToast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
    }

    @SuppressLint("SdCardPath")
    public void setParam()
    {
        String lag = "mandarin";
        // 设置语言区域
        if (lag.equals("en_us"))
        {
            mIat.setParameter("language", "en_us");
        }
        else
        {
            mIat.setParameter("language", "zh_cn");
            // 设置方言
            mIat.setParameter("accent", lag);
        }

        // Further recognizer options, passed as strings to mIat before every dialog show.
        mIat.setParameter("vad_bos", "4000");
        mIat.setParameter("vad_eos", "1000");
        mIat.setParameter("asr_ptt", "0");
        mIat.setParameter("asr_audio_path", "/sdcard/iflytek/wavaudio.pcm");
    }

    /**
     * 初始化监听器。
     */
    private InitListener mInitListener = new InitListener()
    {

        @Override
        public void onInit(int code)
        {
            Log.d(TAG, "SpeechRecognizer init() code = " + code);
            // Code 0 counts as success and enables the btn_voice view; any other code is only
            // logged.
            if (code == 0)
            {
                findViewById(R.id.btn_voice).setEnabled(true);
            }
        }
    };

    /**
     * 听写监听器。
     */
    private RecognizerDialogListener recognizerDialogListener = new RecognizerDialogListener()
    {
        // Each result call is parsed and appended, and isLast is not checked. Appending fires the
        // field's watcher, so spoken text also starts a suggestion search.
        public void onResult(com.iflytek.cloud.RecognizerResult results, boolean isLast)
        {

            String text = JsonParser.parseIatResult(results.getResultString());
            // A null tag, meaning no voice button has been tapped yet, drops the recognized text.
            View view = (View) btnSearch.getTag();
            if (null != view)
            {
                switch (view.getId())
                {

                    case R.id.voiceStart:
                        editStart.append(text);
                        editStart.setSelection(editStart.length());// 定位焦点到最后
                        break;
                    case R.id.voiceEnd:
                        editEnd.append(text);
                        editEnd.setSelection(editEnd.length());// 定位焦点到最后
                        break;
                    default:
                        break;
                }
            }

        }

        /**
         * 识别回调错误.
         */
        public void onError(SpeechError error)
        {
            // Shows the error's plain description through the shared toast.
            showTip(error.getPlainDescription(true));
        }

    };

    private void showTip(final String str)
    {
        // runOnUiThread makes sure the toast is updated on the UI thread, whichever thread calls
        // showTip.
        runOnUiThread(new Runnable()
        {
            public void run()
            {
                mToast.setText(str);
                mToast.show();
            }
        });

    }

}
