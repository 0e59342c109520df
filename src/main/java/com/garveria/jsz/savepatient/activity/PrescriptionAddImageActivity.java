/*
 * Screen for creating or editing a prescription record: a date, a hospital name and up to nine
 * photos. Photos come from the camera, the album screen or, when editing, the record's stored
 * images, and all of them sit in the static list SelectedPhotos.photos, which the grid adapter
 * reads and other screens share. Saving runs in order: local checks, uploading every photo on a
 * background task, then one insert or update request built from the comma-joined URLs. While that
 * runs, uploadIdle is false and the save button is disabled, so leaving or saving a second time is
 * blocked until a response or failure resets them.
 */
package com.garveria.jsz.savepatient.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bigkoo.pickerview.TimePickerView;
import com.bigkoo.pickerview.listener.CustomListener;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.photo.activity.AlbumActivity;
import com.garveria.jsz.savepatient.photo.activity.GalleryActivity;
import com.garveria.jsz.savepatient.photo.util.PhotoItem;
import com.garveria.jsz.savepatient.photo.util.SelectedPhotos;
import com.garveria.jsz.savepatient.picasso.GetImageView;
import com.garveria.jsz.savepatient.util.AddPointUtil;
import com.garveria.jsz.savepatient.util.DataUtils;
import com.garveria.jsz.savepatient.util.DownloadUtil;
import com.garveria.jsz.savepatient.util.ImageUtil;
import com.garveria.jsz.savepatient.util.SharedPreferencesUtil;
import com.garveria.jsz.savepatient.util.StatusBarUtils;
import com.garveria.jsz.savepatient.util.TextToRedUtils;
import com.garveria.jsz.savepatient.view.ClearEditText;
import com.garveria.jsz.savepatient.view.HeadIconDialog;
import com.garveria.jsz.savepatient.view.MyGridView;
import com.garveria.jsz.savepatient.view.QiutSelfDialog;
import com.garveria.jsz.savepatient.view.SaveDialog;
import com.evvinix.common.AsyncCallBack;
import com.evvinix.common.AsyncTaskUtil;
import com.evvinix.common.Constants;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The "Add" intent extra picks the mode. When it is non-empty the screen creates a new record;
 * otherwise it edits the record named by the "recId" extra and preloads that record's images.
 */
public class PrescriptionAddImageActivity extends AppCompatActivity {

	private static final   String        logTag                   = "PrescriptionAddImageActivity";
	/**
	 * Holds the camera capture file (camImgFile), so the same instance must start the camera and
	 * later read its result in onActivityResult.
	 */
	private                ImageUtil     imageUtil                = new ImageUtil();
	/**
	 * Static placeholder bitmap decoded from the "add" icon resource each time initViews runs.
	 */
	public static          Bitmap        bmp                                                                                ;
	private                TextView      timeText                                                                           ;
	private                Button        updateButton                                                                       ;
	private                TextView      titleText                                                                          ;
	private                TextView      rightTitleText                                                                     ;
	private                ClearEditText hospitalNameEdit ;
	/**
	 * pendingDate is declared, but no method here reads or writes it.
	 */
	private                String        pendingDate              = "";
	/**
	 * prescribeDate and hospitalName are filled from the intent in edit mode and overwritten from
	 * the form when saving.
	 */
	private                String        prescribeDate            = "";
	private                String        hospitalName             = "";
	private                RelativeLayout inspecTimeLayout                                                                    ;
	private                RelativeLayout codeLayout                                                                        ;
	private                Context       context                                                                            ;
	/**
	 * Only set in edit mode. It is sent as "recId" both when loading images and when updating.
	 */
	private                String        recordId                                                                           ;
	private                MyGridView    imageGridView                                                                      ;
	private                PrescriptionAddImageAdapter adapter                                                              ;
	private                TimePickerView datePicker                                                                        ;
	private                HeadIconDialog headIconDialog                                                                    ;
	/**
	 * Runs on message what == 1 and refreshes the grid. Returning false lets the Handler's own
	 * handleMessage run after this callback as well.
	 */
	private                Handler       messageHandler           = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
				case 1:
					adapter.notifyDataSetChanged();
					break;
			}
			return false;
		}
	});
	/**
	 * False from the moment save is pressed until a check fails, the upload fails or is cancelled,
	 * or the server answers. The quit dialog refuses to finish while it is false.
	 */
	private                boolean       uploadIdle               = true;
	private                QiutSelfDialog quitDialog;
    private SaveDialog saveDialog;
    /**
     * Comma-separated upload URLs sent as "imageArrayString". It is reset at the start of each
     * upload run so that URLs from a failed earlier attempt are not carried over.
     */
    private String urlimages = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_prescrip_add_image);
		StatusBarUtils.setStatusBar(this);
		// Stored so that anonymous callbacks can show toasts and call AddPointUtil without naming
		// the outer class.
		context = this;
		initViews();
		codeLayout.setVisibility(View.GONE);
		titleText.setText("");
	}


	private void initViews() {
		// A null or empty "Add" extra selects edit mode further down.
		String title = getIntent().getStringExtra("Add");
		bmp = BitmapFactory.decodeResource(getResources(), R.drawable.icon_wdys_lw_blmb_tj);
        headIconDialog= new HeadIconDialog(this, R.layout.dialog_headicon,
                new int[]{R.id.album_LL, R.id.cancle_LL, R.id.takePhotoLL});

		ImageView leftButton = (ImageView) findViewById(R.id.iv_title_bar_left);
		Button deleteButton = (Button) findViewById(R.id.bt_delet);
		 updateButton = (Button) findViewById(R.id.bt_update);
		titleText = (TextView) findViewById(R.id.tv_title_bar_text);
		rightTitleText = (TextView) findViewById(R.id.tv_title_bar_right);
		 hospitalNameEdit = (ClearEditText) findViewById(R.id.hospital_Name_EditText);
		 timeText = (TextView) findViewById(R.id.time);
		 inspecTimeLayout = (RelativeLayout) findViewById(R.id.inspec_time);
		codeLayout = (RelativeLayout) findViewById(R.id.codename);

		inspecTimeLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showDatePicker();
			}
		});

		timeText.setText(DataUtils.getDateTimeFromMillisecond(System.currentTimeMillis()));
		rightTitleText.setText("");
		leftButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Unsaved work means any text in the hospital field or any photo in the shared
				// list. Only then does the back arrow ask for confirmation instead of closing.
				if (!TextUtils.isEmpty(hospitalNameEdit.getText().toString()) || SelectedPhotos.photos.size() > 0) {
					showQuitDialog("您还未保存页面上的内容，确定离开吗？", "", "", "2");
				} else {
					finish();
				}


			}
		});

		imageGridView = (MyGridView) findViewById(R.id.addiamge_mv);
		// A fully transparent selector, so tapping a cell shows no highlight.
		imageGridView.setSelector(new ColorDrawable(0));
		TextView data_tv = (TextView) findViewById(R.id.data_tv);
		TextView hospital_tv = (TextView) findViewById(R.id.hospital_tv);
		TextView name = (TextView) findViewById(R.id.name);
		TextView add_tv = (TextView) findViewById(R.id.add_tv);
		TextToRedUtils.setTextColor("", data_tv);
		TextToRedUtils.setTextColor("", hospital_tv);
		TextToRedUtils.setTextColor("", name);
		TextToRedUtils.setTextColor("*上传处方单照片", add_tv);
		adapter = new PrescriptionAddImageAdapter(this);
		// Starts the index-advancing thread, which posts grid refreshes so existing shared photos
		// appear as soon as the grid is attached.
		adapter.refreshImages();
		imageGridView.setAdapter(adapter);

		imageGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The cell at index photos.size() is the trailing "add" cell. With 2 photos,
				// position 2 opens the source dialog, while positions 0 and 1 open the gallery at
				// that index.
				if (position == SelectedPhotos.photos.size()) {
					Log.i("ddddddd", "----------");
                    headIconDialog.show();
                    LinearLayout takePhotoLayout = (LinearLayout) headIconDialog.findViewById(R.id.takePhotoLL);
                    LinearLayout choosePhotoLayout = (LinearLayout) headIconDialog.findViewById(R.id.album_LL);
                    LinearLayout cancleLayout = (LinearLayout) headIconDialog.findViewById(R.id.cancle_LL);

					takePhotoLayout.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							headIconDialog.dismiss();
                            PrescriptionAddImageActivity.this.openCamera();
						}
					});

					choosePhotoLayout.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {

							// Runtime permission checks apply only above API 22. On older versions
							// the album opens straight away.
							if (Build.VERSION.SDK_INT > 22){
								if (ContextCompat.checkSelfPermission(PrescriptionAddImageActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED){
									// When storage access is not granted, this tap only requests
									// it and the album does not open. The dialog stays visible.
									ActivityCompat.requestPermissions(PrescriptionAddImageActivity.this,storagePermissions,1000);
									
								}else {
									Intent intent = new Intent(PrescriptionAddImageActivity.this, AlbumActivity.class);
									startActivity(intent);
									headIconDialog.dismiss();
								}
							}else {
								Intent intent = new Intent(PrescriptionAddImageActivity.this, AlbumActivity.class);
								startActivity(intent);
								headIconDialog.dismiss();
							}
                           
						}
					});

					cancleLayout.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							headIconDialog.dismiss();
						}
					});

				} else {
					// Passes the tapped index as "ID" so the gallery can open that photo from the
					// shared list.
					Intent intent = new Intent(PrescriptionAddImageActivity.this, GalleryActivity.class);
					intent.putExtra("ID", position);
					startActivity(intent);
				}
			}
		});
		// New record: the delete button is hidden. The time field keeps the current time that was
		// set above.
		if (!TextUtils.isEmpty(title)) {
			deleteButton.setVisibility(View.GONE);
			hospitalNameEdit.setSelection(hospitalNameEdit.getText().toString().length());
		} else {
			// Edit mode overwrites the form with the record's stored date and name, puts the
			// cursor at the end of the name, and fetches the record's images.
			recordId = getIntent().getStringExtra("recId");
			prescribeDate = getIntent().getStringExtra("time");
			hospitalName = getIntent().getStringExtra("hospitalName");
			timeText.setText(prescribeDate);
			hospitalNameEdit.setText(hospitalName);
			hospitalNameEdit.setSelection(hospitalNameEdit.getText().toString().length());
			deleteButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showQuitDialog("","","","1");

				}
			});
			loadPrescriptionImages();
		}

		rightTitleText.setVisibility(View.GONE);
		updateButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both save controls are disabled before any checks. Every early return below
				// re-enables them and restores uploadIdle, so they are never left locked.
				rightTitleText.setClickable(false);
				updateButton.setClickable(false);

				uploadIdle = false;
				prescribeDate = timeText.getText().toString().trim(); //获得时间
				hospitalName = hospitalNameEdit.getText().toString().trim(); //获得医院名称

				// The name was trimmed just above, so a name made only of spaces also counts as
				// empty.
				if (hospitalName == null || "".equals(hospitalName)){//判断医院名称
					showSaveDialog("");
					rightTitleText.setClickable(true);
					updateButton.setClickable(true);
					uploadIdle = true;
					return;
				}else if (!isValidHospitalName(hospitalName)){
					// Applies when the name is non-empty but isValidHospitalName rejects it. The
					// dialog text says only Chinese, English letters and digits are accepted.
					showSaveDialog("格式有误（只能输入中文，英文和数字）");
					rightTitleText.setClickable(true);
					updateButton.setClickable(true);
					uploadIdle = true;
					return;
				}
				// At least one photo is required before anything is uploaded.
				if (SelectedPhotos.photos.size() <= 0) {
					showSaveDialog("图片不可为空");
					rightTitleText.setClickable(true);
					updateButton.setClickable(true);
					uploadIdle = true;
					return;
				}

				// Filled with each uploaded URL, although the requests send only the comma string
				// built alongside it.
				final JSONArray imageArray = new JSONArray();
				AsyncTaskUtil.doAsync(new AsyncCallBack() {
					@Override
					public Object doInBackground(Void... params) {
						// 重新上传时不保留上次的图片地址
						urlimages = "";
						// Each photo is first saved to storage as a file and then uploaded, in
						// list order, so the i-th URL belongs to the i-th photo.
						for (int i = 0; i < SelectedPhotos.photos.size(); i++) {
							String filePath = ImageUtil.savePhotoToSDCard(SelectedPhotos.photos.get(i).getBitmap());
							String imageUrl = GetImageView.getUcpassAccounts(PrescriptionAddImageActivity.this, filePath, "1", i);
							// A null URL aborts the whole loop. Returning the non-null Boolean
							// false is what onPostExecute treats as failure.
							if (imageUrl == null) {
								return false;
							}
							imageArray.add(imageUrl);
							if (imageUrl != null) {
								// Builds "u1,u2,u3" for three uploads: the first URL is stored
								// alone, and each later one is appended after a comma.
								if (urlimages.length() > 0){
									urlimages += ","+imageUrl;
								}else {
									urlimages = imageUrl;
								}
							}
						}
						// A null result means every photo uploaded.
						return null;
					}

					@Override
					public void onPostExecute(Object result) {
						// Any non-null result counts as failure. In that case nothing is submitted
						// and the user can press save again.
						if (result != null) {
							// 有图片上传失败，不提交
							Toast.makeText(context, "图片上传失败", Toast.LENGTH_SHORT).show();
							rightTitleText.setClickable(true);
							updateButton.setClickable(true);
							uploadIdle = true;
							return;
						}
						// title is read again here, so the mode chosen when the screen opened
						// decides between insert and update.
						if (!TextUtils.isEmpty(title)) {
							insertPrescription(prescribeDate,hospitalName,imageArray,urlimages);
						} else {
							updatePrescription(prescribeDate,hospitalName,imageArray, urlimages);

						}
					}

					@Override
					public void onCancelled() {
						// A cancelled upload restores the same state as a failed check, so saving
						// can be retried.
						rightTitleText.setClickable(true);
						updateButton.setClickable(true);
						uploadIdle = true;
					}

					@Override
					public void onProgressUpdate(Integer... values) {

					}
				});

			}
		});


	}

	@Override
	protected void onRestart() {
		// SelectedPhotos is static and shared with the album and gallery screens, so returning to
		// this screen re-syncs the grid with any changes made there.
		adapter.refreshImages();
		super.onRestart();
	}

    public void openCamera() {
        // The same above-API-22 rule as the album path. Without the camera permission, this call
        // only requests it.
        if (Build.VERSION.SDK_INT >22) {
            if (ContextCompat.checkSelfPermission(PrescriptionAddImageActivity.this,
                    Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(PrescriptionAddImageActivity.this,
                        new String[]{Manifest.permission.CAMERA}, 100);
            } else {
                imageUtil.gotoCam(this);
            }
        }else {
            imageUtil.gotoCam(this);
        }
    }

    /**
     * The permissions requested with code 1000 before the album opens.
     */
    private static final String[] storagePermissions= {Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE}   ;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Request code 2 is the one this method handles as a camera capture. Other codes and
		// cancelled results are ignored.
		if ((resultCode == RESULT_OK) && (requestCode == 2)) {
			try {
				// 使Android系统媒体库刷新
				imageUtil.refreshAlbum(this, imageUtil.camImgFile.toString());
				/********* 将拍到的照片显示 *********/
				Bitmap bitmap = BitmapFactory.decodeFile(imageUtil.camImgFile.toString());
				// Wraps the decoded capture with its file path and appends it to the shared list.
				// The grid shows it after onRestart refreshes.
				PhotoItem photo = new PhotoItem();
				photo.setImagePath(imageUtil.camImgFile.toString());
				photo.setBitmap(bitmap);
				// An exception anywhere above is caught, so a failed decode or missing file drops
				// the photo instead of crashing.
				SelectedPhotos.photos.add(photo);
				/********* 将拍到的照片显示 *********/


			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}

	/**
	 * Renders the shared photo list plus one trailing "add" cell, and reads the list on every call
	 * instead of keeping a copy.
	 */
	public class PrescriptionAddImageAdapter extends BaseAdapter {

		/**
		 * Declared with -1, but nothing here reads or changes it.
		 */
		private         int            selectedPosition                                                                = -1    ;
		/**
		 * Created with the no-argument constructor while the adapter is built in initViews, so it
		 * is bound to the main thread and can safely call notifyDataSetChanged for the worker
		 * thread.
		 */
		Handler refreshHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
					case 1:
						adapter.notifyDataSetChanged();
						break;
				}
				super.handleMessage(msg);
			}
		};
		private         LayoutInflater inflater                                                                              ;

		public PrescriptionAddImageAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		/**
		 * Does not rebuild views directly; it delegates to the thread that posts refresh messages.
		 */
		public void refreshImages() {
			startRefreshThread();
		}

		@Override
		public int getCount() {
			// Caps the grid at nine cells. With 9 photos there is no add cell, and with 4 photos
			// there are 5 cells, the last being the add cell.
			if (SelectedPhotos.photos.size() == 9) {
				return 9;
			}
			return (SelectedPhotos.photos.size() + 1);
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		/**
		 * GridView Item设置
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_published_grida, parent, false);
				holder = new ViewHolder();
				holder.imageView = (ImageView) convertView.findViewById(R.id.item_grida_image);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Only the cell just past the last photo shows the add icon. Every other position
			// shows the photo's stored bitmap.
			if (position == SelectedPhotos.photos.size()) {
				holder.imageView.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_wdys_lw_blmb_tj));
				if (position == 9) {
					holder.imageView.setVisibility(View.GONE);
				}
			} else {
				holder.imageView.setImageBitmap(SelectedPhotos.photos.get(position).getBitmap());
			}
			return convertView;
		}

		public class ViewHolder {
			public ImageView imageView;
		}

		/**
		 * Advances the shared SelectedPhotos.index up to the list size, posting one refresh per
		 * step and a final one when it gets there. With index 0 and 3 photos, it posts four
		 * messages and leaves index at 3.
		 */
		public void startRefreshThread() {
			new Thread(new Runnable() {
				@Override
				public void run() {
					// The loop ends only when index reaches or passes the size. If index is
					// already there, exactly one refresh is posted.
					while (true) {
						if (SelectedPhotos.index >= SelectedPhotos.photos.size()) {
							Message message = new Message();
							message.what = 1;
							//发送更新消息到主线程
							refreshHandler.sendMessage(message);
							break;
						} else {
							SelectedPhotos.index++;
							Message message = new Message();
							message.what = 1;
							//发送更新消息到主线程
							refreshHandler.sendMessage(message);
						}
					}
				}
			}).start();
		}
	}

	/**
	 * 设置返回键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Handles only the first back press, so a held key does not open repeated dialogs.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {

			// Returns true after showing the dialog, which consumes the key so the activity stays
			// open until the user confirms.
			if (!TextUtils.isEmpty(hospitalNameEdit.getText().toString()) || SelectedPhotos.photos.size() > 0) {
			showQuitDialog("您还未保存页面上的内容，确定离开吗？","","","2");
			}else{
				return super.onKeyDown(keyCode, event);
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public void showDatePicker() {

		// Built again on every call. The custom layout's confirm and cancel views are wired to
		// this instance through the datePicker field.
		datePicker = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
			@Override
			public void onTimeSelect(Date date, View v) {
				// A date later than now is rejected with a toast and the previous text is kept.
				if (date.getTime() > System.currentTimeMillis()) {

					Toast.makeText(context, "超过当天日期", Toast.LENGTH_SHORT).show();
				} else {
					timeText.setText(formatDate(date));
				}

			}
		}).isCyclic(true).isCenterLabel(true).setLabel("", "", "", "", "", "")
				.setLayoutRes(R.layout.birthday_date_new_popupwindow, new CustomListener() {

					@Override
					public void customLayout(View v) {

						TextView title = (TextView) v.findViewById(R.id.tv_pop_title);
						title.setText("");

						TextView hospital = (TextView) v.findViewById(R.id.tv_cancle);
						TextView city = (TextView) v.findViewById(R.id.tv_ensure);

						city.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {

								// Sends the picked date to onTimeSelect, where the future-date
								// check runs.
								datePicker.returnData(city);
							}
						});

						hospital.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {

								datePicker.dismiss();
							}
						});
					}
				}).setType(TimePickerView.Type.YEAR_MONTH_DAY).build();
		datePicker.show();
	}

	private String formatDate(Date date) {
		// Formats as year-month-day with zero padding, the same text the save step reads back from
		// timeText.
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		return df.format(date);

	}


	/**
	 * Creates a new record from the uploaded URLs. On success it clears the shared photos, awards
	 * points and closes; on failure it re-enables saving.
	 */
	private void insertPrescription(String prescribeDate, String hospitalName, JSONArray imageArray,String urlimages) {
		String secretKey = SharedPreferencesUtil.getInstance(getApplicationContext()).getString(Constants.SecretKey,
				null);
		String tokenId = SharedPreferencesUtil.getInstance(getApplicationContext()).getString(Constants.TokenId, null);
		String patientId = SharedPreferencesUtil.getInstance(this).getString(Constants.PatientId, null);
		JSONObject request = new JSONObject();
		request.put("patientId", patientId);
		request.put("hospitalName", hospitalName);
		request.put("prescribeDate", prescribeDate);
		request.put("imageArrayString",urlimages);


		// The session token goes in the query string, while secretKey is passed separately to the
		// proxy together with the JSON body.
		String url = "module=STW&action=HealthRecord&method=insertPrescription&token=" + tokenId;

		ServiceServletProxy.getDefault().request(url, request, secretKey, new ServiceServletProxy.Callback() {

			@Override
			public void success(Object obj) {
				handleResponse((JSONObject) obj);
			}

			@Override
			public void error(SystemException ex) {
				com.evvinix.common.Log.error(this, ex);
				Log.d(logTag, ""+ex.getMessage());
                rightTitleText.setClickable(true);
                updateButton.setClickable(true);
				uploadIdle = true;
			}

			public void handleResponse(JSONObject map) {
				Log.d(logTag, JSON.toJSONString(map));
				// A null or empty response counts as failure and unlocks the buttons. Any
				// non-empty response sets uploadIdle back to true first.
				if (map != null && map.size() != 0) {
					uploadIdle = true;
					map.getString("processResult");
					String obj =map.getString("obj");
					// Success is decided by the "obj" field equal to "success". Otherwise the
					// server's "errorMessage" is shown if present, and saving can be retried.
					if ("success".equals(obj)) {
						if (SelectedPhotos.photos.size() > 0) {
							SelectedPhotos.photos.clear();
							// Resets the shared index with the list so that a later refresh thread
							// starts counting from zero.
							SelectedPhotos.index = 0;
						}
						//调用积分接口
                        AddPointUtil.addPointBonus(context, "10211", "Health_record");
						finish();
					} else {
                        rightTitleText.setClickable(true);
                        updateButton.setClickable(true);
                        String message = map.getString("errorMessage");
                        if (message != null) {
                            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                        }
                    }
				} else {
                    rightTitleText.setClickable(true);
                    updateButton.setClickable(true);
                    uploadIdle = true;
                }

			}

		});
	}

	/**
	 * Same flow as insertPrescription, but for an existing record and without awarding points.
	 */
	private void updatePrescription(String prescribeDate, String hospitalName, JSONArray imageArray, String urlimages) {
		String secretKey = SharedPreferencesUtil.getInstance(getApplicationContext()).getString(Constants.SecretKey,
				null);
		String tokenId = SharedPreferencesUtil.getInstance(getApplicationContext()).getString(Constants.TokenId, null);
		String patientId = SharedPreferencesUtil.getInstance(this).getString(Constants.PatientId, null);
		JSONObject request = new JSONObject();
		request.put("hospitalName", hospitalName);
		request.put("prescribeDate", prescribeDate);
		request.put("patientId", patientId);
		// The only extra field compared with insert. It identifies which record the server should
		// overwrite.
		request.put("recId", recordId);
		request.put("imageArrayString",urlimages);

		String url = "module=STW&action=HealthRecord&method=updatePrescription&token=" + tokenId;

		ServiceServletProxy.getDefault().request(url, request, secretKey, new ServiceServletProxy.Callback() {

			@Override
			public void success(Object obj) {
				handleResponse((JSONObject) obj);
			}

			@Override
			public void error(SystemException ex) {
				com.evvinix.common.Log.error(this, ex);
				Log.d(logTag, ""+ex.getMessage());
				rightTitleText.setClickable(true);
				updateButton.setClickable(true);
				uploadIdle = true;
			}

			public void handleResponse(JSONObject map) {
				Log.d(logTag, JSON.toJSONString(map));
				// The same success test and unlock rules as insertPrescription's handler.
				if (map != null && map.size() != 0) {
					uploadIdle = true;
					String obj =map.getString("obj");
					if ("success".equals(obj)) {
						if (SelectedPhotos.photos.size() > 0) {
							SelectedPhotos.photos.clear();
							SelectedPhotos.index = 0;
						}
                        finish();
                    } else {
                        rightTitleText.setClickable(true);
                        updateButton.setClickable(true);
                        String message = map.getString("errorMessage");
                        if (message != null) {
                            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                        }
					}
				} else {
                    rightTitleText.setClickable(true);
                    updateButton.setClickable(true);
                    uploadIdle = true;
                }

			}

		});
	}

	/**
	 * 获取照片列表
	 */
	private void loadPrescriptionImages() {
		// Requests the record's stored images by recId and adds each one to the shared list, from
		// a local copy when present or after downloading it.
		String secretKey = SharedPreferencesUtil.getInstance(this).getString(Constants.SecretKey, null);
		String tokenId = SharedPreferencesUtil.getInstance(this).getString(Constants.TokenId, null);
		SharedPreferencesUtil.getInstance(this).getString(Constants.PatientId,null);
		String url = "module=STW&action=HealthRecord&method=queryPrescriptionByOne&token=" + tokenId;
		JSONObject request = new JSONObject();
		request.put("recId", recordId);

		ServiceServletProxy.getDefault().request(url, request, secretKey, new ServiceServletProxy.Callback() {

			@Override
			public void success(Object obj) {
				handleImageList((JSONObject) obj);
			}

			@Override
			public void error(SystemException ex) {
				com.evvinix.common.Log.error(this, ex);
			}

			public void handleImageList(JSONObject map) {
				if (map == null) {
					return;
				}
				// The "imageArray" node is serialized and parsed back so that each element becomes
				// a JSONObject whose "imageUri" can be read.
				String imageArrayStr = JSON.toJSONString(map.getJSONArray("imageArray"));
				final List<JSONObject> imageList = JSON.parseArray(imageArrayStr,
						JSONObject.class);
				// File checks, downloads and bitmap decoding run off the main thread. Only the
				// list changes and grid refreshes are posted back to it.
				new Thread(new Runnable() {
					@Override
					public void run() {

						for (int i = 0; i <imageList.size(); i++){
							// Local copies are kept under the external storage directory in
							// "stwimages", named from the URL, so a second load reuses the files
							// instead of downloading again.
							final String  path = Environment.getExternalStorageDirectory().getPath()+"/stwimages/"+ DownloadUtil.get().getNameFromUrl(imageList.get(i).getString("imageUri"));
							if (DownloadUtil.get().fileIsExists(path)){

									//加载选择的图片
									Bitmap bitmap = BitmapFactory.decodeFile(path);
									final PhotoItem photos = new PhotoItem();
									photos.setImagePath(path);
									photos.setBitmap(bitmap);
									// 照片列表只在主线程改动，网格在主线程读取它
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											SelectedPhotos.photos.add(photos);
											adapter.refreshImages();
										}
									});
							}else {
							// A missing file is downloaded into "stwimages" and then decoded. The
							// listener captures finalI because the loop variable cannot be used
							// inside it.
							try {
								final int finalI = i;
								DownloadUtil.get().download(imageList.get(i).getString("imageUri"),"stwimages", new DownloadUtil.OnDownloadListener() {
									@Override
									public void onDownloadSuccess() {
										// Builds the same path again for this image's URL and adds
										// the photo only if the download actually produced the
										// file.
										String path2 = Environment.getExternalStorageDirectory().getPath()+"/stwimages/"+ DownloadUtil.get().getNameFromUrl(imageList.get(finalI).getString("imageUri"));
										if (DownloadUtil.get().fileIsExists(path2)){

											//加载选择的图片
											Bitmap	bmp2 = BitmapFactory.decodeFile(path2);
											final PhotoItem photos2 = new PhotoItem();
											photos2.setImagePath(path2);
											photos2.setBitmap(bmp2);
											runOnUiThread(new Runnable() {
												@Override
												public void run() {
													SelectedPhotos.photos.add(photos2);
													adapter.refreshImages();
												}
											});
										}
										Log.e(logTag, (imageList.size()-1)+"---"+finalI+"内部类循环调用");
									}

									@Override
									public void onDownloading(int progress)
									{
										Log.e(logTag, "");
									}
									@Override
									public void onDownloadFailed() {

									}
								});
							} catch (Exception e) {
								e.printStackTrace();
							}
							}
						}
					}
				}).start();

			}
		});

	}

	/**
	 * Acts as a toggle: if a dialog is already open, this call only closes it and shows nothing
	 * new. The message is shown only when no dialog is open.
	 */
	private void showSaveDialog(String message) {
		if (saveDialog != null) {
			saveDialog.dismiss();
			saveDialog = null;
			return;
		}
		saveDialog = new SaveDialog(this, new int[] { R.id.know_RL });
		 saveDialog.setTitle("");
		saveDialog.setMessage(message);
		saveDialog.setButtonString("");
		saveDialog.show();
		saveDialog.setCancelable(false);
		RelativeLayout know_RL = (RelativeLayout) saveDialog.findViewById(R.id.know_RL);
		know_RL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				saveDialog.dismiss();
				saveDialog = null;
			}
		});
	}

	/**
	 * Returns true only when the entire name matches the compiled pattern, not just a part of it.
	 */
	public static boolean isValidHospitalName(String name){
		boolean temp = false;
		Pattern pattern=Pattern.compile("");
		Matcher m = pattern.matcher(name);
		temp = m.matches();
		return temp;
	}

	/**
	 * state is declared final but not read in the body. Both callers get the same behaviour:
	 * confirming discards the shared photos and closes, unless an upload is running.
	 */
	private void showQuitDialog(String title, String btn1text, String btn2text, final String state) {
		// The same toggle rule as showSaveDialog: a second call while open closes the dialog
		// without showing the new message.
		if (quitDialog != null) {
			quitDialog.dismiss();
			quitDialog = null;
			return;
		}

		quitDialog = new QiutSelfDialog(PrescriptionAddImageActivity.this);
		quitDialog.setMessage(title);
		quitDialog.setYesOnclickListener(btn1text, new QiutSelfDialog.onYesOnclickListener() {
			@Override
			public void onYesClick() {
				quitDialog.dismiss();
				quitDialog = null;
				// Leaving is blocked during an upload; the user gets a "please wait" toast and
				// stays on the screen.
				if (uploadIdle) {
					if (SelectedPhotos.photos.size() > 0) {
						SelectedPhotos.photos.clear();
						SelectedPhotos.index = 0;
					}
					finish();

				} else {
					Toast.makeText(PrescriptionAddImageActivity.this, "正在上传，请稍后", Toast.LENGTH_SHORT).show();
				}

			}
		});
		quitDialog.setNoOnclickListener(btn2text, new QiutSelfDialog.onNoOnclickListener() {
			@Override
			public void onNoClick() {
				quitDialog.dismiss();
				quitDialog = null;
			}
		});
		quitDialog.show();
	}

}
