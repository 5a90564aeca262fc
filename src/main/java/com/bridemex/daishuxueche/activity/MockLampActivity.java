/*
 * Shows a grid of exam tiles and reads their prompts aloud through an iFlytek SpeechSynthesizer.
 * With intent extra type 3, each tile holds one sentence that is spoken once; with any other
 * value, the grid holds eight lamp tiles, each tied to a scripted list of lines with pauses. A
 * lamp script runs as a loop: a handler message starts a line, the synthesizer's onCompleted
 * callback queues the next line after that entry's delay, and the handler speaks it. The fields
 * canSpeak, Type and pos carry that loop's state between the click listener, the listener callback
 * and the handler. initView must run before bindData, because bindData fills the lists and views
 * that initView creates.
 */
package com.bridemex.daishuxueche.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bridemex.daishuxueche.R;
import com.bridemex.daishuxueche.adapter.AbsAdapter;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SynthesizerListener;

import java.util.ArrayList;
import java.util.List;

public class MockLampActivity extends AbsHasStatusBarActivity  {
	/**
	 * Screen mode read from the intent in bindData: 3 selects the spoken-prompt grid and any other
	 * value selects the lamp grid; 2 is only the default.
	 */
	private int mType = 2;
	private boolean canSpeak = false; // 是否继续播报灯光模拟指令

	private TextView mTitle;
	private GridView mCommonGv;
	/**
	 * Tiles shown by the grid, in display order; the click listener indexes this list with the
	 * grid position, so the order here is the order on screen.
	 */
	private List<Common> mlist;
	/**
	 * Lamp scripts, one per lamp tile, where lampScriptN backs tile position N - 1. They are
	 * filled only in lamp mode and stay empty when mType is 3.
	 */
	private List<CommonTmp> lampScript1;
	private List<CommonTmp> lampScript2;
	private List<CommonTmp> lampScript3;
	private List<CommonTmp> lampScript4;
	private List<CommonTmp> lampScript5;
	private List<CommonTmp> lampScript6;
	private List<CommonTmp> lampScript7;
	private List<CommonTmp> lampScript8;
	/**
	 * Delivers each script line, either at once on a click or after the previous line's pause;
	 * calling removeCallbacksAndMessages(null) on it drops every queued line.
	 */
	private MyHandle mMyHandle;

	private SpeechSynthesizer mTts;
	/**
	 * Type (1 to 8) names the lamp script being played, and pos is the index of the line last
	 * handed to the synthesizer; onCompleted reads both to pick the next line.
	 */
	private int Type, pos;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The findViewById lookups in initView depend on this layout already being set.
		setContentView(R.layout.activity_mock_lamp);
	}

	@Override
	protected void initView() {
		// Views must be looked up before bindData sets the title and the adapter on them.
		assignViews();

		// The eight script lists are created empty here and filled in bindData; if they were
		// created later, bindData would add to null lists.
		lampScript1 = new ArrayList<>();
		lampScript2 = new ArrayList<>();
		lampScript3 = new ArrayList<>();
		lampScript4 = new ArrayList<>();
		lampScript5 = new ArrayList<>();
		lampScript6 = new ArrayList<>();
		lampScript7 = new ArrayList<>();
		lampScript8 = new ArrayList<>();

		mMyHandle = new MyHandle();
		// One synthesizer serves both modes, so the parameters below apply to every utterance it
		// starts, spoken prompts and lamp lines alike.
		mTts = SpeechSynthesizer.createSynthesizer(mActivity, null);
		mTts.setParameter("voice_name", "xiaoyan");
		mTts.setParameter("speed", "50");
		mTts.setParameter("volume", "80");
		mTts.setParameter("engine_type", "cloud");
		mTts.setParameter("tts_audio_path", "./sdcard/iflytek.pcm");
	}

	// 初始化组件
	private void assignViews() {
		mTitle = (TextView) findViewById(R.id.tv_common_title);

		findViewById(R.id.ll_right).setVisibility(View.INVISIBLE);
		mCommonGv = (GridView) findViewById(R.id.grid_info_common);
	}

	@Override
	protected void bindData() {
		// Any value other than 3, including a missing extra, falls through to the lamp branch.
		mType = getIntent().getIntExtra("type", 2);
		mlist = new ArrayList<>();
		if (mType == 3) {
			mTitle.setText("语音模拟");
			// In this mode every tile has non-empty content, so clicks always take the
			// single-utterance path and the empty lamp scripts are never indexed.
			mlist.add(new Common("考试准备", R.mipmap.shangchezhunbei, "现在开始考试请考生做好准备"));
			mlist.add(new Common("起步", R.mipmap.qibu, "开始考试,请起步,按语音提示完成考试"));
			mlist.add(new Common("路口直行", R.mipmap.lukouzhixing, "前方路口直行"));
			mlist.add(new Common("变更车道", R.mipmap.biangengchedao, "前方请变更车道"));
			mlist.add(new Common("公共汽车站", R.mipmap.tongguochezhan, "通过公共汽车站"));
			mlist.add(new Common("学校", R.mipmap.tongguoxuexiao, "通过学校区域"));
			mlist.add(new Common("直线行驶", R.mipmap.kaishizhixing, "请保持直线行驶。。。。。。。请结束直线行驶"));
			mlist.add(new Common("左转", R.mipmap.lukouzuozhuan, "前方路口左转"));
			mlist.add(new Common("右转", R.mipmap.youzhuan, "前方路口右转"));
			mlist.add(new Common("加减档", R.mipmap.jiajiandang, "请进行加减挡位操作"));
			mlist.add(new Common("会车", R.mipmap.huiche, "与机动车会车"));
			mlist.add(new Common("超车", R.mipmap.chaoche, "请超越前方车辆"));
			mlist.add(new Common("减速", R.mipmap.jiansu, "请减速慢行"));
			mlist.add(new Common("限速", R.mipmap.xiansu, "前方路段最低限速四十公里每小时。。。。离开最低限速路段"));
			mlist.add(new Common("人行横道", R.mipmap.renxinghengdao, "前方人行横道"));
			mlist.add(new Common("人行横道-有人通过", R.mipmap.renxinghengdaoyouren, "前方人行横道有行人通过。。。。行人已通过"));
			mlist.add(new Common("隧道", R.mipmap.suidao, "前方隧道"));
			mlist.add(new Common("掉头", R.mipmap.lukoudiaotou, "前方请掉头"));
			mlist.add(new Common("靠边停车", R.mipmap.kaobiantingche, "请靠边停车"));
		} else {
			mTitle.setText("灯光操作");
			// Icons repeat after the fourth tile, so the icon does not identify a script; only the
			// grid position, set by the order of these adds, does.
			mlist.add(new Common("模拟灯光1", R.mipmap.icon_mock_lamp1, ""));
			// Each entry is a line plus the pause in milliseconds between that line finishing and
			// the next one being queued; here the two opening lines are followed by 1000 ms and
			// the scenario lines by 4000 ms.
			lampScript1.add(new CommonTmp("下面将进行模拟夜间行驶场景灯光使用的考试", 1000));
			lampScript1.add(new CommonTmp("请按语音指令在5秒内做出相应的灯光操作", 1000));
			lampScript1.add(new CommonTmp("夜间在没有路灯照明不良条件下行使", 4000));
			lampScript1.add(new CommonTmp("请将前照灯变换成远光 ", 4000));
			lampScript1.add(new CommonTmp("夜间在窄路与非机动车会车", 4000));
			lampScript1.add(new CommonTmp("请将前照灯变换成远光", 4000));
			lampScript1.add(new CommonTmp("夜间同方向近距离跟车行驶", 4000));
			lampScript1.add(new CommonTmp("夜间在道路上发生故障妨碍交通又难以移动", 4000));
			lampScript1.add(new CommonTmp("模拟夜间考试完成请关闭所有灯光", 4000));
			lampScript1.add(new CommonTmp("请起步继续完成考试", 2000));

			mlist.add(new Common("模拟灯光2", R.mipmap.icon_mock_lamp2, ""));
			lampScript2.add(new CommonTmp("下面将进行模拟夜间行驶场景灯光使用的考试", 1000));
			lampScript2.add(new CommonTmp("请按语音指令在5秒内做出相应的灯光操作", 1000));
			lampScript2.add(new CommonTmp("夜间在没有路灯照明不良条件下行驶 ", 4000));
			lampScript2.add(new CommonTmp("请将前照灯变换成远光", 4000));
			lampScript2.add(new CommonTmp("夜间在窄路与非机动车会车", 4000));
			lampScript2.add(new CommonTmp("请将前照灯变换成远光", 4000));
			lampScript2.add(new CommonTmp("夜间同方向近距离跟车行驶", 4000));
			// This entry's 1000 means entry 8 starts one second after the fog line ends, whereas
			// most scenario lines here wait 4000.
			lampScript2.add(new CommonTmp("雾天行驶", 1000));
			lampScript2.add(new CommonTmp("模拟夜间考试完成 请关闭所有灯光", 4000));
			lampScript2.add(new CommonTmp("请起步继续完成考试", 4000));

			mlist.add(new Common("模拟灯光3", R.mipmap.icon_mock_lamp3, ""));
			lampScript3.add(new CommonTmp("下面将进行模拟夜间行驶场景灯光使用的考试", 1000));
			lampScript3.add(new CommonTmp("请按语音指令在5秒内做出相应的灯光操作", 1000));
			lampScript3.add(new CommonTmp("夜间在没有路灯照明不良条件下行驶", 4000));
			lampScript3.add(new CommonTmp("请将前照灯变换成远光 ", 4000));
			lampScript3.add(new CommonTmp(" 夜间同方向近距离跟车行驶 ", 4000));
			lampScript3.add(new CommonTmp("请将前照灯变换成远光 ", 4000));
			lampScript3.add(new CommonTmp("夜间与机动车会车 ", 4000));
			lampScript3.add(new CommonTmp("夜间在道路上发生故障妨碍交通又难以移动 ", 4000));
			lampScript3.add(new CommonTmp("模拟夜间考试完成 请关闭所有灯光 ", 4000));
			lampScript3.add(new CommonTmp("请起步继续完成考试 ", 1000));

			mlist.add(new Common("模拟灯光4", R.mipmap.icon_mock_lamp4, ""));
			lampScript4.add(new CommonTmp("下面将进行模拟夜间行驶场景灯光使用的考试", 1000));
			lampScript4.add(new CommonTmp("请按语音指令在5秒内做出相应的灯光操作", 1000));
			lampScript4.add(new CommonTmp("夜间在没有路灯照明不良条件下行驶", 4000));
			lampScript4.add(new CommonTmp("请将前照灯变换成远光 ", 4000));
			lampScript4.add(new CommonTmp(" 夜间同方向近距离跟车行驶 ", 4000));
			lampScript4.add(new CommonTmp("夜间通过拱桥 人行横道 ", 4000));
			lampScript4.add(new CommonTmp("夜间在道路上发生故障妨碍交通又难以移动 ", 4000));
			lampScript4.add(new CommonTmp("模拟夜间考试完成 请关闭所有灯光 ", 4000));
			lampScript4.add(new CommonTmp("请起步继续完成考试 ", 1000));

			mlist.add(new Common("模拟灯光5", R.mipmap.icon_mock_lamp1, ""));
			lampScript5.add(new CommonTmp("下面将进行模拟夜间行驶场景灯光使用的考试", 1000));
			lampScript5.add(new CommonTmp("请按语音指令在5秒内做出相应的灯光操作", 1000));
			lampScript5.add(new CommonTmp("夜间在没有路灯照明不良条件下行驶", 4000));
			lampScript5.add(new CommonTmp("请将前照灯变换成远光 ", 4000));
			lampScript5.add(new CommonTmp("夜间同方向近距离跟车行驶", 4000));
			lampScript5.add(new CommonTmp("请将前照灯变换成远光", 4000));
			lampScript5.add(new CommonTmp("夜间同方向近距离跟车行驶", 4000));
			lampScript5.add(new CommonTmp("夜间通过急弯 坡路", 4000));
			lampScript5.add(new CommonTmp("雾天行驶", 4000));
			lampScript5.add(new CommonTmp("拟夜间考试完成请关闭所有灯光", 4000));
			lampScript5.add(new CommonTmp("请起步继续完成考试", 1000));

			mlist.add(new Common("模拟灯光6", R.mipmap.icon_mock_lamp2, ""));
			lampScript6.add(new CommonTmp("下面将进行模拟夜间行驶场景灯光使用的考试", 1000));
			lampScript6.add(new CommonTmp("请按语音指令在5秒内做出相应的灯光操作", 1000));
			lampScript6.add(new CommonTmp("夜间在没有路灯照明不良条件下行使", 4000));
			lampScript6.add(new CommonTmp("请将前照灯变换成远光 ", 4000));
			lampScript6.add(new CommonTmp("夜间同方向近距离跟车行驶", 4000));
			lampScript6.add(new CommonTmp("夜间通过没有交通信号灯控制的路口", 4000));
			lampScript6.add(new CommonTmp("夜间在道路上发生故障妨碍交通又难以移动", 4000));
			lampScript6.add(new CommonTmp("模拟夜间考试完成请关闭所有灯光", 4000));
			lampScript6.add(new CommonTmp("请起步继续完成考试", 1000));

			mlist.add(new Common("模拟灯光7", R.mipmap.icon_mock_lamp3, ""));
			lampScript7.add(new CommonTmp("下面将进行模拟夜间行驶场景灯光使用的考试", 1000));
			lampScript7.add(new CommonTmp("请按语音指令在5秒内做出相应的灯光操作", 1000));
			lampScript7.add(new CommonTmp("夜间在没有路灯照明不良条件下行使", 4000));
			lampScript7.add(new CommonTmp("请将前照灯变换成远光 ", 4000));
			lampScript7.add(new CommonTmp("夜间在窄桥与非机动车会车", 4000));
			lampScript7.add(new CommonTmp("夜间通过急弯坡道拱桥", 4000));
			lampScript7.add(new CommonTmp("雾天行驶", 4000));
			lampScript7.add(new CommonTmp("模拟夜间考试完成请关闭所有灯光", 4000));
			lampScript7.add(new CommonTmp("请起步继续完成考试", 2000));

			mlist.add(new Common("模拟灯光8", R.mipmap.icon_mock_lamp4, ""));
			lampScript8.add(new CommonTmp("下面将进行模拟夜间行驶场景灯光使用的考试", 1000));
			lampScript8.add(new CommonTmp("请按语音指令在5秒内做出相应的灯光操作", 1000));
			lampScript8.add(new CommonTmp("夜间在没有路灯照明不良条件下行使", 4000));
			lampScript8.add(new CommonTmp("请将前照灯变换成远光 ", 4000));
			lampScript8.add(new CommonTmp("夜间在窄桥与机动车会车", 4000));
			lampScript8.add(new CommonTmp("夜间通过人行横道或没有交通信号灯的路口", 4000));
			lampScript8.add(new CommonTmp("夜间在道路上发生故障妨碍交通又难以移动", 4000));
			lampScript8.add(new CommonTmp("模拟夜间考试完成请关闭所有灯光", 4000));
			lampScript8.add(new CommonTmp("请起步继续完成考试", 2000));
		}
		// The adapter holds the same list object as mlist, so grid position and list index always
		// agree in the click listener.
		mCommonGv.setAdapter(new CommonAdapter(mActivity, mlist));

		mCommonGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Empty content is the only test of which kind a tile is: prompt tiles speak one
				// line and lamp tiles start a script.
				if (!TextUtils.isEmpty(mlist.get(position).getContent())) {
					mTts.stopSpeaking(); // 停止当前播报
					Message msg = new Message();
					msg.what = 9;
					mMyHandle.sendMessage(msg);

					// Clearing canSpeak stops any running lamp script: lines still queued in the
					// handler are skipped by handleMessage, and onCompleted for this prompt queues
					// nothing.
					canSpeak = false;
					// The listener is shared with the lamp scripts; with canSpeak false, its
					// onCompleted does nothing for this utterance.
					mTts.startSpeaking(mlist.get(position).getContent(), mSynListener);
				} else {
					// Lamp tiles carry empty content, and their script lives in lampScript1..lampScript8. Tile
					// position k starts list k + 1 at index 0 with no delay, and Type and pos are
					// set here so that onCompleted continues the same list. A line still queued from
					// the script played before is dropped, or it would cut into this one.
					canSpeak = true;
					mMyHandle.removeCallbacksAndMessages(null);
					// The branches differ only in the list, the what code and Type; each one
					// starts at index 0, so every script opens with its introduction line.
					if (position == 0) {
						Message msg = new Message();
						msg.what = 1;
						msg.arg1 = 0;
						msg.obj = lampScript1.get(0).getContent();
						Type = 1;
						pos = 0;
						// A zero delay still routes the first line through handleMessage, which
						// sets pos from arg1 and checks canSpeak exactly as it does for every
						// later line.
						mMyHandle.sendMessageDelayed(msg, 0);
					} else if (position == 1) {
						Message msg = new Message();
						msg.what = 2;
						msg.arg1 = 0;
						msg.obj = lampScript2.get(0).getContent();
						Type = 2;
						pos = 0;
						mMyHandle.sendMessageDelayed(msg, 0);
					} else if (position == 2) {
						Message msg = new Message();
						msg.what = 3;
						msg.arg1 = 0;
						msg.obj = lampScript3.get(0).getContent();
						Type = 3;
						pos = 0;
						mMyHandle.sendMessageDelayed(msg, 0);
					} else if (position == 3) {
						Message msg = new Message();
						msg.what = 4;
						msg.arg1 = 0;
						msg.obj = lampScript4.get(0).getContent();
						Type = 4;
						pos = 0;
						mMyHandle.sendMessageDelayed(msg, 0);
					} else if (position == 4) {
						Message msg = new Message();
						msg.what = 5;
						msg.arg1 = 0;
						msg.obj = lampScript5.get(0).getContent();
						Type = 5;
						pos = 0;
						mMyHandle.sendMessageDelayed(msg, 0);
					} else if (position == 5) {
						Message msg = new Message();
						msg.what = 6;
						msg.arg1 = 0;
						msg.obj = lampScript6.get(0).getContent();
						Type = 6;
						pos = 0;
						mMyHandle.sendMessageDelayed(msg, 0);
					} else if (position == 6) {
						Message msg = new Message();
						msg.what = 7;
						msg.arg1 = 0;
						msg.obj = lampScript7.get(0).getContent();
						Type = 7;
						pos = 0;
						mMyHandle.sendMessageDelayed(msg, 0);
					} else if (position == 7) {
						Message msg = new Message();
						msg.what = 8;
						msg.arg1 = 0;
						msg.obj = lampScript8.get(0).getContent();
						Type = 8;
						pos = 0;
						mMyHandle.sendMessageDelayed(msg, 0);
					}
				}
			}
		});
	}

	/**
	 * Created with the activity and passed to every startSpeaking call; only onCompleted acts, and
	 * the other callbacks are left empty.
	 */
	private SynthesizerListener mSynListener = new SynthesizerListener() {
		@Override
		public void onSpeakBegin() {
		}

		@Override
		public void onSpeakPaused() {
		}

		@Override
		public void onSpeakResumed() {
		}

		@Override
		public void onBufferProgress(int percent, int beginPos, int endPos, String info) {
		}

		@Override
		public void onSpeakProgress(int percent, int beginPos, int endPos) {
		}

		@Override
		public void onCompleted(SpeechError speechError) {
			// Chains the lamp script one line at a time. Type picks the list and pos is the index
			// just spoken; the next line is queued after the pause stored on the current entry.
			// For example, in lampScript1 entry 2 carries 4000, so entry 3 starts 4000 ms after entry 2
			// finishes. The last entry's time is never used, because the chain stops once pos + 1
			// reaches the list size.
			if (canSpeak) {
				// Every follow-up message uses what 1 whatever the script; the handler treats
				// codes 1 to 8 alike, so Type, not the message code, keeps the chain on its list.
				if (Type == 1) {
					Message msg = new Message();
					msg.what = 1;
					msg.arg1 = pos + 1;
					// obj is worked out before the bound check, so it would be null past the end
					// of the list, but such a message is never sent.
					msg.obj = pos + 1 < lampScript1.size() ? lampScript1.get(pos + 1).getContent() : null;
					if (pos + 1 < lampScript1.size()) {
						// The delay is taken from the line just finished (pos), not from the line
						// about to be spoken.
						mMyHandle.sendMessageDelayed(msg, lampScript1.get(pos).getTime());
					}
				} else if (Type == 2) {
					Message msg = new Message();
					msg.what = 1;
					msg.arg1 = pos + 1;
					msg.obj = pos + 1 < lampScript2.size() ? lampScript2.get(pos + 1).getContent() : null;
					if (pos + 1 < lampScript2.size()) {
						mMyHandle.sendMessageDelayed(msg, lampScript2.get(pos).getTime());
					}
				} else if (Type == 3) {
					Message msg = new Message();
					msg.what = 1;
					msg.arg1 = pos + 1;
					msg.obj = pos + 1 < lampScript3.size() ? lampScript3.get(pos + 1).getContent() : null;
					if (pos + 1 < lampScript3.size()) {
						mMyHandle.sendMessageDelayed(msg, lampScript3.get(pos).getTime());
					}
				} else if (Type == 4) {
					Message msg = new Message();
					msg.what = 1;
					msg.arg1 = pos + 1;
					msg.obj = pos + 1 < lampScript4.size() ? lampScript4.get(pos + 1).getContent() : null;
					if (pos + 1 < lampScript4.size()) {
						mMyHandle.sendMessageDelayed(msg, lampScript4.get(pos).getTime());
					}
				} else if (Type == 5) {
					Message msg = new Message();
					msg.what = 1;
					msg.arg1 = pos + 1;
					msg.obj = pos + 1 < lampScript5.size() ? lampScript5.get(pos + 1).getContent() : null;
					if (pos + 1 < lampScript5.size()) {
						mMyHandle.sendMessageDelayed(msg, lampScript5.get(pos).getTime());
					}
				} else if (Type == 6) {
					Message msg = new Message();
					msg.what = 1;
					msg.arg1 = pos + 1;
					msg.obj = pos + 1 < lampScript6.size() ? lampScript6.get(pos + 1).getContent() : null;
					if (pos + 1 < lampScript6.size()) {
						mMyHandle.sendMessageDelayed(msg, lampScript6.get(pos).getTime());
					}
				} else if (Type == 7) {
					Message msg = new Message();
					msg.what = 1;
					msg.arg1 = pos + 1;
					msg.obj = pos + 1 < lampScript7.size() ? lampScript7.get(pos + 1).getContent() : null;
					if (pos + 1 < lampScript7.size()) {
						mMyHandle.sendMessageDelayed(msg, lampScript7.get(pos).getTime());
					}
				} else if (Type == 8) {
					Message msg = new Message();
					msg.what = 1;
					msg.arg1 = pos + 1;
					msg.obj = pos + 1 < lampScript8.size() ? lampScript8.get(pos + 1).getContent() : null;
					if (pos + 1 < lampScript8.size()) {
						mMyHandle.sendMessageDelayed(msg, lampScript8.get(pos).getTime());
					}
				}
			}
		}

		@Override
		public void onEvent(int eventType, int arg1, int arg2, Bundle bundle) {
		}
	};

	/**
	 * Speaks a line only while canSpeak is true, so a prompt click, which clears the flag,
	 * silences lines already waiting in the queue.
	 */
	@SuppressLint("HandlerLeak")
	private class MyHandle extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			if (canSpeak) {
				// Codes 1 to 8 do the same work: record arg1 as pos so the next onCompleted
				// continues from this line, then speak the text carried in obj.
				if (msg.what == 1) {
					mTts.startSpeaking((String) msg.obj, mSynListener);
					pos = msg.arg1;
				} else if (msg.what == 2) {
					pos = msg.arg1;
					mTts.startSpeaking((String) msg.obj, mSynListener);
				} else if (msg.what == 3) {
					pos = msg.arg1;
					mTts.startSpeaking((String) msg.obj, mSynListener);
				} else if (msg.what == 4) {
					pos = msg.arg1;
					mTts.startSpeaking((String) msg.obj, mSynListener);
				} else if (msg.what == 5) {
					pos = msg.arg1;
					mTts.startSpeaking((String) msg.obj, mSynListener);
				} else if (msg.what == 6) {
					pos = msg.arg1;
					mTts.startSpeaking((String) msg.obj, mSynListener);
				} else if (msg.what == 7) {
					pos = msg.arg1;
					mTts.startSpeaking((String) msg.obj, mSynListener);
				} else if (msg.what == 8) {
					pos = msg.arg1;
					mTts.startSpeaking((String) msg.obj, mSynListener);
				}
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Cuts off the current utterance; canSpeak, Type, pos and queued handler messages are not
		// touched here.
		mTts.stopSpeaking();
	}

	@Override
	protected void onDestroy() {
		// Queued lines would go on speaking after the screen is left.
		mMyHandle.removeCallbacksAndMessages(null);
		// Released only after the queue is cleared, so no queued line can reach the synthesizer
		// after it is destroyed.
		mTts.destroy();
		super.onDestroy();
	}

	// #EventBus --------------------------------------------------------------------------------------------------------------------------
	@Override
	public void onEventMainThread(Object evt) {

	}
	// #EventBus --------------------------------------------------------------------------------------------------------------------------

	// #Adapter --------------------------------------------------------------------------------------------------
	private class CommonAdapter extends AbsAdapter {

		private List<Common> common;

		public CommonAdapter(Context context, List<Common> images) {
			super(context);
			this.common = images;
		}

		@Override
		public int getCount() {
			// A null list counts as empty, giving zero tiles.
			return common != null ? common.size() : 0;
		}

		@Override
		public Common getItem(int position) {
			// Out-of-range positions or a null list return null instead of throwing.
			return common != null && position >= 0 && position < common.size() ? common.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = mLayoutInflater.inflate(R.layout.common_grid_item, null);
				holder = new ViewHolder();
				holder.title = (TextView) convertView.findViewById(R.id.grid_item_text);
				holder.ivIcon = (ImageView)
				convertView.findViewById(R.id.grid_item_icon);
				// Storing the holder as the tag lets a recycled view skip the findViewById
				// lookups.
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// This local shadows the adapter's field of the same name.
			Common common = getItem(position);
			holder.title.setText(common.getTitle());
			holder.ivIcon.setImageResource(common.getResId());

			return convertView;
		}

		private class ViewHolder {
			TextView title;
			ImageView ivIcon;
		}
	}
	// @Adapter --------------------------------------------------------------------------------------------------

	private class Common {
		private String title, content;
		private int resId;

		public Common(String title, int resId, String content) {
			this.title = title;
			this.resId = resId;
			this.content = content;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public int getResId() {
			return resId;
		}

		public void setResId(int resId) {
			this.resId = resId;
		}

		public String getContent() {
			return content;
		}

		public void setContent(String content) {
			this.content = content;
		}
	}

	/**
	 * One lamp script line: the text to speak, plus time, the milliseconds to wait after it
	 * finishes before the next line is queued.
	 */
	private class CommonTmp {
		private String content;
		private long time;

		public CommonTmp(String content, long time) {
			this.content = content;
			this.time = time;
		}

		public String getContent() {
			return content;
		}

		public void setContent(String content) {
			this.content = content;
		}

		public long getTime() {
			return time;
		}

		public void setTime(long time) {
			this.time = time;
		}
	}

}
