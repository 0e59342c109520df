/*
 * Shows a patient's health-education article list and filters it by a keyword that is typed or
 * dictated into a search box. The list comes from one of several server endpoints, chosen by the
 * intent extras read in initView. Every loader and search increments listRequestSeq before it
 * sends its request, and its callback applies a reply only if that sequence is still current; the
 * reply then replaces newsList and shows or hides the empty-state panel. NewsListAdapter draws
 * newsList, and tapping a row opens either NewsActivity directly or, after two more requests,
 * HospitalLibraryNewsDetailActivity. onRestart fetches the list again using the current search
 * text.
 */
package com.garveria.jsz.savepatient.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garveria.jsz.savepatient.MyApplication;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.entity.PatientCollectNewsData;
import com.garveria.jsz.savepatient.picasso.FileImageView;
import com.garveria.jsz.savepatient.speechrecognizer.BaseVoiceInteractionActivity;
import com.garveria.jsz.savepatient.util.BehavioralRecordUtil;
import com.garveria.jsz.savepatient.util.SharedPreferencesUtil;
import com.garveria.jsz.savepatient.util.SoftKeyBroadManager;
import com.evvinix.common.Constants;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.ServletUtil;
import com.evvinix.common.SystemException;

import java.util.ArrayList;
import java.util.List;

public class HealthEducationActivity  extends BaseVoiceInteractionActivity{

	private ImageView titleBarLeftIcon;
	private TextView titleBarText;// 导航栏的标题
	private TextView titleBarRight;// 导航栏右侧按钮

	private EditText searchEditText;

	private ListView listView;

	private RelativeLayout noListLayout;
	private TextView noListText;

	/**
	 * All loaders and searches share this list, and the adapter reads it directly. Only the response
	 * to the latest request clears it and refills it; older responses are ignored. Every change
	 * must be followed by notifyDataSetChanged.
	 */
	private List<PatientCollectNewsData> newsList = new ArrayList<PatientCollectNewsData>();
	/**
	 * Each list request increments this counter, and its callback keeps the new value. A reply is
	 * applied only while the two still match. For example, if requests 3 and 4 are in flight and 3
	 * answers last, the reply to 3 is dropped. Equality still works after the int wraps.
	 */
	private int listRequestSeq = 0;

	private String teamId;
	/**
	 * Only tested for emptiness. A non-empty value moves the loaders and searchNews from teamId to
	 * doctorUserId parameters and enables the "no articles yet" message.
	 */
	private String intentState;

	private String doctorUserId;
	private String startDate;
	private String endDate;

	/**
	 * When this is non-empty, loadRecommendedNews uses the institution endpoint, whatever
	 * intentState and startDate hold.
	 */
	private String institutionCode;  //单人签约机构编号
	
	/**
	 * Non-empty selects notification mode, which uses loadNotificationNews for reloads and
	 * searchNews for searches. Empty selects loadRecommendedNews and searchNewsAll.
	 */
	private String messageCenterNew;
	private String searchKeyword;

	private ImageView clearButton;

	private NewsListAdapter adapter;
	
	private TextView tipsView;

	private RelativeLayout rootLayout;
	private RelativeLayout speechRecognizerLayout;

	private float lastX = 0.0F;
	private float lastY = 0.0F;
	/**
	 * Registers keyboardListener on the root layout, so the speech bar follows the soft keyboard's
	 * state.
	 */
	@Override
	protected void initSoftKeyboardListener() {
		new SoftKeyBroadManager(rootLayout).addSoftKeyboardStateListener(keyboardListener);
	}

	@Override
	public View getContentView() {
		return View.inflate(HealthEducationActivity.this, R.layout.activity_collect_news, null);
	}

	/**
	 * Once voiceCancelled is set, late results are discarded. Otherwise setText fires the
	 * TextWatcher, which searches with the spoken text.
	 */
	@Override
	public void onSpeechResult(String text) {
		if(voiceCancelled)
			return;
		searchEditText.setText(text);
	}

	@Override
	protected boolean isAutoStartVoice() {
		return false;
	}

	@Override
	protected String getVoiceHint() {
		return null;
	}

	/**
	 * Reads every filter extra before the first load, because the load methods branch on these
	 * fields. It then wires the views and starts the initial load.
	 */
	@Override
	public void initView(View view) {
		teamId = getIntent().getStringExtra("teamId");
		intentState= getIntent().getStringExtra("intentstate");
		doctorUserId= getIntent().getStringExtra("doctorUserId");
		institutionCode=getIntent().getStringExtra("institutionCode");
		startDate=getIntent().getStringExtra("startDate");
		endDate=getIntent().getStringExtra("endDate");
		messageCenterNew = getIntent().getStringExtra("messagecenternew");

		rootLayout = (RelativeLayout) findViewById(R.id.activity_collect_news);

		searchEditText = (EditText) findViewById(R.id.collectnews_et);
		// Moves the cursor after any text already in the box.
		searchEditText.setSelection(searchEditText.getText().toString()
				.length());
		listView = (ListView) findViewById(R.id.collectnews_lv);
		noListLayout = (RelativeLayout) findViewById(R.id.noListrl);
		titleBarLeftIcon = (ImageView) findViewById(R.id.iv_title_bar_left);
		titleBarText = (TextView) findViewById(R.id.tv_title_bar_text);
		titleBarRight = (TextView) findViewById(R.id.tv_title_bar_right);

		noListText = (TextView) findViewById(R.id.noList);

		clearButton = (ImageView) findViewById(R.id.iv_delete);

		clearButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Clearing the text also fires the TextWatcher, which sends an empty-keyword
				// search alongside the reload below. Only the later reload updates newsList.
				searchEditText.setText("");
				if(!TextUtils.isEmpty(messageCenterNew)){
					loadNotificationNews();
				}else{
					loadRecommendedNews(teamId);
				}
			}
		});
		tipsView = (TextView) findViewById(R.id.tips);
		tipsView.setVisibility(View.GONE);
		tipsView.setText("按住说话");
		titleBarLeftIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		titleBarText.setText("健康宣教");
		titleBarRight.setVisibility(View.INVISIBLE);

		adapter = new NewsListAdapter();
		listView.setAdapter(adapter);

		// The adapter's getItem returns null, so the handler reads the tapped article straight
		// from newsList by position.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long l) {
				// Articles of recommend type "1" carry their own news URI and open NewsActivity
				// with the item's fields. Every other type goes through openRecommendedNews, which
				// must first fetch the news server address.
				if("1".equals(newsList.get(position).getRecommendType())){
					Intent intent = new Intent(HealthEducationActivity.this, NewsActivity.class);
					// The "MemberExclusive" marker extra is added only for the value "1". The raw
					// value is always passed separately as memberExclusive.
					if("1".equals(newsList.get(position).getMemberExclusive())){
						intent.putExtra("MemberExclusive", "MemberExclusive");
 					}
					intent.putExtra("recId",newsList.get(position).getRecommendedNewsId());
					intent.putExtra("memberExclusive",newsList.get(position).getMemberExclusive());
					intent.putExtra("newsUri",newsList.get(position).getNewsUri());
					intent.putExtra("title",newsList.get(position).getTitle());
					intent.putExtra("titleImageUri",newsList.get(position).getTitleImageUri());
					intent.putExtra("authorName",newsList.get(position).getAuthorName());
					intent.putExtra("oss",newsList.get(position).getOssPresentedTitleImageURL());
					intent.putExtra("publishTime",newsList.get(position).getPublishTime());
					startActivity(intent);
				}else{
					openRecommendedNews(newsList.get(position).getRecommendedNewsId(),newsList.get(position).getArticleId(),newsList.get(position).getRecommendType());
				}

			}
		});

		searchEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1,
									  int i2) {
			}

			@Override
			public void beforeTextChanged(CharSequence charSequence, int i,
										  int i1, int i2) {

			}

			@Override
			public void afterTextChanged(Editable editable) {
				// Runs after every edit, including setText calls from the clear button and speech
				// input, so each keystroke sends a request and only the newest reply is shown.
				// Empty text still sends a search with an empty keyword rather than a reload.
				searchKeyword=searchEditText.getText().toString();
				if(!TextUtils.isEmpty(messageCenterNew)){
					searchNews();
				}else{
					searchNewsAll();
				}
			}
		});
		// The initial load uses the same mode choice as the clear button and onRestart.
		if(!TextUtils.isEmpty(messageCenterNew)){
			loadNotificationNews();
		}else{
			loadRecommendedNews(teamId);
		}

		// Records a behaviour event under a fixed event code.
		BehavioralRecordUtil.doforwardFriends(this, "05000107");

		speechRecognizerLayout = (RelativeLayout) findViewById(R.id.speechrecognizer_rl);
		ImageButton yyb = (ImageButton) findViewById(R.id.yyan);
		yyb.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showVoiceDialog();
			}
		});
	}


	/**
	 * Picks one of four requests. A non-empty institutionCode selects the institution endpoint.
	 * Otherwise an empty intentState selects the teamId endpoint, and an empty startDate selects
	 * the doctorUserId endpoint. If none of these applies, it requests page 0 of the
	 * doctor-package service list of type healthRecommend, filtered by startDate and endDate. The
	 * token goes into the URL query and the stored secret key goes to the proxy.
	 */
	public void loadRecommendedNews(String teamId) {
		String patientId = SharedPreferencesUtil.getInstance(
				HealthEducationActivity.this).getString(Constants.PatientId, null);
		String keyId = SharedPreferencesUtil.getInstance(HealthEducationActivity.this)
				.getString(Constants.SecretKey, null);
		String accessToken = SharedPreferencesUtil.getInstance(
				HealthEducationActivity.this).getString(Constants.TokenId, null);
		String url;
		JSONObject request = new JSONObject();
		request.put("patientId", patientId);
		if(TextUtils.isEmpty(institutionCode)){
			if(TextUtils.isEmpty(intentState)){
				request.put("teamId", teamId);
				url = "module=STW&action=DoctorRecommendedNews&method=getHealthEducationNews&token="
						+ accessToken;
			}else{
				if(TextUtils.isEmpty(startDate)){
					request.put("doctorUserId", doctorUserId);
					url = "module=STW&action=DoctorRecommendedNews&method=getHealthEducationNews2&token="
							+ accessToken;
				}else{
					request.put("doctorUserId",doctorUserId);
					request.put("startDate",startDate);
					request.put("endDate",endDate);
					request.put("page",0);
					request.put("type","healthRecommend");
					url="module=STW&action=DoctorPackage&method=getServiceListByType&token="+ accessToken;
				}
			}
		}else{   //有单人签约机构编号时通过机构编号获取推荐文章
			// This branch takes the patient user id from the login info instead of the stored
			// PatientId.
			request.put("patientUserId", MyApplication.getLoginInfo().getPatientUserId());
			request.put("institutionCode",institutionCode);
			url="module=STW&action=DoctorRecommendedNews&method=getDoctorRecommendedNews&token="
					+ accessToken;
		}

		// The number is taken before sending, so any request issued afterwards makes this reply
		// stale.
		final int seq = ++listRequestSeq;
		ServiceServletProxy.getDefault().request(url, request,
				keyId, new ServiceServletProxy.Callback<PatientCollectNewsData[]>() {
					@Override
					public void success(PatientCollectNewsData[] result) {
						if (seq != listRequestSeq) return;
						handleNewsList(result);
					}

					// A non-empty result replaces newsList wholesale. An empty or null result
					// clears the list but sets the panel text only when intentState or teamId is
					// non-empty. If both are empty, the panel keeps its previous visibility and
					// text.
					void handleNewsList(PatientCollectNewsData[] result) {
						Log.e("MyCollectNewsActivity", JSON.toJSONString(result));

						if (result != null && result.length != 0) {
							noListLayout.setVisibility(View.GONE);

							if (newsList != null) {
								newsList.clear();
							}
							for (int i = 0; i < result.length; i++) {
								newsList.add(result[i]);
							}
							adapter.notifyDataSetChanged();
						} else {
							if (newsList != null) {
								newsList.clear();
							}
							adapter.notifyDataSetChanged();
							if(!TextUtils.isEmpty(intentState)){
								adapter.notifyDataSetChanged();
								noListLayout.setVisibility(View.VISIBLE);
								noListText.setText("您的医生/护师还未给您发送健康宣教，请耐心等待哦！");
							}else if(!TextUtils.isEmpty(teamId)){
								adapter.notifyDataSetChanged();
								noListLayout.setVisibility(View.VISIBLE);
								noListText.setText("您的医生/护师还未给您发送健康宣教，请耐心等待哦！");
							}
						}
					}

					@Override
					public void error(SystemException exception) {
						// Failures are only logged, so the list and empty panel keep whatever they
						// showed before.
						com.evvinix.common.Log.error(this, exception);
					}
				});
	}

	/**
	 * Used in notification mode. It sends the keyword with teamId when intentState is empty, and
	 * with doctorUserId otherwise, to the matching search endpoint.
	 */
	public void searchNews() {
		String patientId = SharedPreferencesUtil.getInstance(
				HealthEducationActivity.this).getString(
				Constants.PatientId, null);
		String keyId = SharedPreferencesUtil.getInstance(
				HealthEducationActivity.this).getString(
				Constants.SecretKey, null);
		String accessToken = SharedPreferencesUtil.getInstance(
				HealthEducationActivity.this).getString(Constants.TokenId,
				null);
		String url;

		JSONObject request = new JSONObject();
		request.put("patientId", patientId);
		request.put("searchInfo", searchKeyword);  //搜索关键字
		if(TextUtils.isEmpty(intentState)){
			request.put("teamId", teamId);
			url ="module=STW&action=DoctorRecommendedNews&method=searchPatientCollectNews&token="
					+ accessToken;
		}else{
			request.put("doctorUserId", doctorUserId);
			url="module=STW&action=DoctorRecommendedNews&method=searchPatientCollectNews2&token="+ accessToken;
		}
		final int seq = ++listRequestSeq;
		ServiceServletProxy.getDefault().request(url, request,
				keyId, new ServiceServletProxy.Callback<PatientCollectNewsData[]>() {
					@Override
					public void success(PatientCollectNewsData[] result) {
						if (seq != listRequestSeq) return;
						handleNewsList(result);
					}

					void handleNewsList(PatientCollectNewsData[] result) {
						Log.e("MyCollectNewsActivity", JSON.toJSONString(result));

						// Unlike the loaders, an empty or null search result always shows the "no
						// matching articles" message.
						if (result != null && result.length != 0) {
							noListLayout.setVisibility(View.GONE);

							if (newsList != null) {
								newsList.clear();
							}
							for (int i = 0; i < result.length; i++) {
								newsList.add(result[i]);
							}
							adapter.notifyDataSetChanged();
						} else {
							if (newsList != null) {
								newsList.clear();
							}
							adapter.notifyDataSetChanged();
							noListLayout.setVisibility(View.VISIBLE);
							noListText.setText("未找到符合条件的文章，请重新查找");
						}
					}

					@Override
					public void error(SystemException exception) {
						com.evvinix.common.Log.error(this, exception);
					}
				});
	}

	/**
	 * Used when not in notification mode. It searches one endpoint with only patientId and the
	 * keyword; team, doctor, institution and date filters are not sent.
	 */
	public void searchNewsAll() {
		String patientId = SharedPreferencesUtil.getInstance(
				HealthEducationActivity.this).getString(
				Constants.PatientId, null);
		String keyId = SharedPreferencesUtil.getInstance(
				HealthEducationActivity.this).getString(
				Constants.SecretKey, null);
		String accessToken = SharedPreferencesUtil.getInstance(
				HealthEducationActivity.this).getString(
				Constants.TokenId, null);

		JSONObject request = new JSONObject();
		request.put("patientId", patientId);
		request.put("searchInfo", searchKeyword);  //搜索关键字
		String url="module=STW&action=DoctorRecommendedNews&method=searchPatientCollectNews3&token="
				+ accessToken;

		final int seq = ++listRequestSeq;
		ServiceServletProxy.getDefault().request(url, request,
				keyId, new ServiceServletProxy.Callback<PatientCollectNewsData[]>() {
					@Override
					public void success(PatientCollectNewsData[] result) {
						if (seq != listRequestSeq) return;
						handleNewsList(result);
					}

					void handleNewsList(PatientCollectNewsData[] result) {
						Log.e("MyCollectNewsActivity", JSON.toJSONString(result));

						if (result != null && result.length != 0) {
							noListLayout.setVisibility(View.GONE);

							if (newsList != null) {
								newsList.clear();
							}
							for (int i = 0; i < result.length; i++) {
								newsList.add(result[i]);
							}
							adapter.notifyDataSetChanged();
						} else {
							if (newsList != null) {
								newsList.clear();
							}
							adapter.notifyDataSetChanged();
							noListLayout.setVisibility(View.VISIBLE);
							noListText.setText("未找到符合条件的文章，请重新查找");
						}
					}

					@Override
					public void error(SystemException exception) {
						com.evvinix.common.Log.error(this, exception);
					}
				});
	}

	/**
	 * On return from a detail screen, the list is fetched again with the same filter the user
	 * left. Non-empty search text repeats the search; empty text repeats the mode's default load.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		String search = searchEditText.getText().toString();

		if(search != null && !"".equals(search)){
			searchKeyword=searchEditText.getText().toString();
			if(!TextUtils.isEmpty(messageCenterNew)){
				searchNews();
			}else{
				searchNewsAll();
			}
		}else{
			if(!TextUtils.isEmpty(messageCenterNew)){
				loadNotificationNews();
			}else{
				loadRecommendedNews(teamId);
			}
		}
	}

	/**
	 * The first of two requests. It fetches the news server base address, then passes it with the
	 * article id and recommend type to openNewsDetail. These requests do not use listRequestSeq,
	 * so they never affect newsList.
	 */
	public void openRecommendedNews(final String recommendedNewsId,final String articleId,final String recommendType) {
		SharedPreferencesUtil.getInstance(this).getString(
				Constants.PatientId, null);
		String keyId = SharedPreferencesUtil.getInstance(this).getString(
				Constants.SecretKey, null);
		String accessToken = SharedPreferencesUtil.getInstance(this).getString(
				Constants.TokenId, null);

		String url = "module=STW&action=System&method=getNewsServer&token="
				+ accessToken;

		new JSONObject();

		ServiceServletProxy.getDefault().request(url, keyId,
				new ServiceServletProxy.Callback() {
					@Override
					public void success(Object result) {
						// The raw callback delivers an Object, which is treated here as a JSON
						// object carrying a newsServer field.
						handleServerResponse((JSONObject) result);
					}

					void handleServerResponse(JSONObject result) {
						String newsServer = result.getString("newsServer");
						openNewsDetail(recommendedNewsId, newsServer,articleId,recommendType);
					}

					@Override
					public void error(SystemException exception) {
						com.evvinix.common.Log.error(this, exception);
					}
				});
	}

	/**
	 * The detail endpoint depends on recommendType. "3" selects the doctor-article detail, "4" the
	 * clinical-article detail, and any other value, including null, the hospital-article detail.
	 * The parsed reply supplies the title, author, time and attachment fields for
	 * HospitalLibraryNewsDetailActivity.
	 */
	private void openNewsDetail(final String recId,
								final String newsServer,String articleId, String recommendType) {
		SharedPreferencesUtil.getInstance(HealthEducationActivity.this).getString(Constants.TokenId, null);
		SharedPreferencesUtil.getInstance(HealthEducationActivity.this).getString(Constants.SecretKey, null);
		SharedPreferencesUtil.getInstance(HealthEducationActivity.this).getString(Constants.UserId, null);

		//医院文章
		String url=newsServer+"?module=stwnews&action=HospitalArticle&method=getHospitalArticleDetail&articleId="+articleId+"&tokenId="+"NEWS_TOKEN_ID_PLACEHOLDER";

		//医生文章
		if ("3".equals(recommendType)){
			url=newsServer+"?module=stwnews&action=DoctorArticle&method=getDoctorArticleDetail&articleId="+articleId+"&tokenId="+"NEWS_TOKEN_ID_PLACEHOLDER";
		}else if("4".equals(recommendType)){
			//临床文章
			url=newsServer+"?module=stwnews&action=ClinicalArticle&method=getClinicalArticleDetail&articleId="+articleId+"&tokenId="+"NEWS_TOKEN_ID_PLACEHOLDER";

		}


		new JSONObject().put("articleId",articleId);

		// The request goes straight to the full URL on the news server through ServletUtil, not
		// through the module proxy used by the list requests.
		ServletUtil.request(url,
				new ServletUtil.Callback(){

					@Override
					public void success(ServletUtil.Response response) {
						// If parsing or any extraction throws, the exception is only printed and
						// no detail screen opens.
						try {
							JSONObject object = JSON.parseObject(response.getString());
							String title = object.getString("title");
							object.getString("articleContent");
							String publishTime = object.getString("publishTime");
							String authorName = object.getString("authorName");

							String fileSize = object.getString("fileSize");
							String fileExtension = object.getString("fileExtension");
							String fileName = object.getString("fileName");
							String fileUri = object.getString("fileUri");

							Intent intent =new Intent(HealthEducationActivity.this, HospitalLibraryNewsDetailActivity.class);

							// Hospital articles use the newsUri from the reply as it is. Types "3"
							// and "4" replace it with a query for their second detail method.
							String newsUri=object.getString("newsUri");
							//临床文章
							if ("4".equals(recommendType)){
								newsUri="module=stwnews&action=ClinicalArticle&method=getClinicalArticleDetail2&articleId="+articleId;
							}else if ("3".equals(recommendType)){
								//医生文章
								newsUri="module=stwnews&action=DoctorArticle&method=getDoctorArticleDetail2&articleId="+articleId;
							}




							// The extra joins the server address and the query with "?". For
							// example, type "4" with articleId A1 gives newsServer +
							// "?module=stwnews&action=ClinicalArticle&method=getClinicalArticleDetail2&articleId=A1".
							intent.putExtra("newsUri",newsServer+"?"+newsUri);
							intent.putExtra("title",title);
							intent.putExtra("recId",recId);
							intent.putExtra("authorName",authorName);
							intent.putExtra("publishTime",publishTime);
							intent.putExtra("articleId",articleId);
							intent.putExtra("recommendType",recommendType);
							intent.putExtra("fileUri",fileUri);
							intent.putExtra("fileName",fileName);
							intent.putExtra("fileSize",fileSize);
							intent.putExtra("fileExtension",fileExtension);
							startActivity(intent);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void error(Exception exception) {
						com.evvinix.common.Log.error(this, exception);
					}
				}

		);

	}

	/**
	 * Reads newsList directly, so its row count changes only when notifyDataSetChanged is called.
	 * getItem returns null and getItemId returns 0, so callers must index newsList themselves.
	 */
	class NewsListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return newsList.size();
		}

		@Override
		public Object getItem(int i) {
			return null;
		}

		@Override
		public long getItemId(int i) {
			return 0;
		}

		@Override
		public View getView(int i, View view, ViewGroup viewGroup) {
			// A new row is inflated and its child views are stored in a ViewHolder tag. A recycled
			// row reuses that holder, so every branch below must set each view's visibility and
			// text.
			ViewHolder viewHolder = null;
			if (view == null) {
				view = View.inflate(HealthEducationActivity.this, R.layout.item_newslistname,
						null);
				viewHolder = new ViewHolder();

				viewHolder.coverImage = (ImageView) view.findViewById(R.id.myapplydoctor_iv);
				viewHolder.unreadIcon = (ImageView) view.findViewById(R.id.unread_iv);
				viewHolder.memberIcon = (ImageView) view.findViewById(R.id.hy_iv);
				viewHolder.authorView = (TextView) view.findViewById(R.id.newlist_title);
				viewHolder.bookView = (TextView) view.findViewById(R.id.newlist_book);
				viewHolder.timeView = (TextView) view.findViewById(R.id.item_news_time);
				viewHolder.titleView = (TextView) view.findViewById(R.id.newlist_name);
				view.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) view.getTag();
			}
			Log.e("MyCollectNewsActivity","获取到的作者"+newsList.get(i).getTitle());
			String author = "";
			author = newsList.get(i).getAuthorName();
			Log.e("MyCollectNewsActivity","获取到的标题"+author);

			// Type "2" rows hide the cover image. Other types show a cover loaded from the
			// article's image URL, with default_img as the fallback. In both cases the author line
			// is hidden and cleared for one fixed author name, so a recycled row never shows a
			// stale author.
			if("2".equals(newsList.get(i).getRecommendType())){
				viewHolder.coverImage.setVisibility(View.GONE);
				if("肾泰网".equals(author)){
					viewHolder.authorView.setVisibility(View.GONE);
					viewHolder.authorView.setText("");
				}else{
					viewHolder.authorView.setVisibility(View.VISIBLE);
					viewHolder.authorView.setText(author);
				}
			}else{
				if("肾泰网".equals(author)){
					viewHolder.authorView.setVisibility(View.GONE);
					viewHolder.authorView.setText("");
				}else{
					viewHolder.authorView.setVisibility(View.VISIBLE);
					viewHolder.authorView.setText(author);
				}
				viewHolder.coverImage.setVisibility(View.VISIBLE);

				FileImageView.getFileImageView(HealthEducationActivity.this, newsList.get(i).getOssPresentedTitleImageURL(),
								R.drawable.default_img, viewHolder.coverImage);
			}




			// The unread marker is shown when readTime is null or empty.
			if (TextUtils.isEmpty(newsList.get(i).getReadTime())) {
				viewHolder.unreadIcon.setVisibility(View.VISIBLE);
			} else {
				viewHolder.unreadIcon.setVisibility(View.GONE);
			}
			viewHolder.timeView.setText(newsList.get(i).getRecommendTime());
			viewHolder.titleView.setText(newsList.get(i).getTitle());
			// The member icon shows for any non-null value other than "0"; null and "0" hide it.
			if(newsList.get(i).getMemberExclusive() != null){
				if("0".equals(newsList.get(i).getMemberExclusive())){
					viewHolder.memberIcon.setVisibility(View.GONE);
				}else{
					viewHolder.memberIcon.setVisibility(View.VISIBLE);
				}
			}else{
				viewHolder.memberIcon.setVisibility(View.GONE);
			}

			return view;
		}

	}

	/**
	 * Sends only patientId to the notification endpoint. The callers in this class run it only
	 * when messageCenterNew is non-empty.
	 */
	public void loadNotificationNews() {
		String patientId = SharedPreferencesUtil.getInstance(
				HealthEducationActivity.this).getString(
				Constants.PatientId, null);
		String keyId = SharedPreferencesUtil.getInstance(
				HealthEducationActivity.this).getString(
				Constants.SecretKey, null);
		String accessToken = SharedPreferencesUtil.getInstance(
				HealthEducationActivity.this).getString(Constants.TokenId,
				null);

		JSONObject request = new JSONObject();
		request.put("patientId", patientId);
		String url = "module=STW&action=UserNotification&method=getHealthEducationNew&token="
				+ accessToken;

		final int seq = ++listRequestSeq;
		ServiceServletProxy.getDefault().request(url, request,
				keyId, new ServiceServletProxy.Callback<PatientCollectNewsData[]>() {
					@Override
					public void success(PatientCollectNewsData[] result) {
						if (seq != listRequestSeq) return;
						handleNewsList(result);
					}

					void handleNewsList(PatientCollectNewsData[] result) {
						Log.e("MyCollectNewsActivity", JSON.toJSONString(result));

						// Non-empty results replace newsList as in the other loaders.
						if (result != null && result.length > 0) {
							noListLayout.setVisibility(View.GONE);

							if (newsList != null) {
								newsList.clear();
							}
							for (int i = 0; i < result.length; i++) {
								newsList.add(result[i]);
							}
							adapter.notifyDataSetChanged();
						} else {
							if (newsList != null) {
								newsList.clear();
							}
							if(!TextUtils.isEmpty(intentState)){
								adapter.notifyDataSetChanged();
								noListLayout.setVisibility(View.VISIBLE);
								noListText.setText("您的医生/护师还未给您发送健康宣教，请耐心等待哦！");
							}
							if(!TextUtils.isEmpty(messageCenterNew)){
								adapter.notifyDataSetChanged();
								noListLayout.setVisibility(View.VISIBLE);
								noListText.setText("暂无健康宣教");
							}
						}
					}

					@Override
					public void error(SystemException exception) {
						com.evvinix.common.Log.error(this, exception);
					}
				});
	}

	/**
	 * The speech bar is visible only while the soft keyboard is open, and it hides again when the
	 * keyboard closes.
	 */
	private SoftKeyBroadManager.SoftKeyboardStateListener keyboardListener = new SoftKeyBroadManager.SoftKeyboardStateListener() {

		@Override
		public void onSoftKeyboardOpened(int keyboardHeightInPx) {
			speechRecognizerLayout.setVisibility(View.VISIBLE);
		}

		@Override
		public void onSoftKeyboardClosed() {
			speechRecognizerLayout.setVisibility(View.GONE);
		}
	};

	/**
	 * Keeps the row's child views, found once per inflated row, so recycled rows skip the
	 * findViewById lookups.
	 */
	private class ViewHolder {
		private ImageView coverImage;
		private ImageView unreadIcon;
		private ImageView memberIcon;
		private TextView authorView;
		private TextView bookView;
		private TextView timeView;
		private TextView titleView;
	}
	
	@Override
	public String getVoiceTitle() {
		return null;
	}

}
