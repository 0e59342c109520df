/*
 * Collects a medical-visit record for a team (hospital name, visit date picked from a calendar,
 * diagnosis text and up to nine images), uploads each selected image to object storage in the
 * background, then sends one request carrying the comma-joined image ids. Images live in the
 * static SelectedPhotos list, which the album, gallery and camera flows share with this screen,
 * and PhotoGridAdapter redraws from that list. A submit tap runs the field checks first, then the
 * upload task, then submitMedicalHistory, and the notUploading flag and the progress overlay track
 * that run. Four change flags decide whether leaving the screen needs a confirmation first.
 */
package com.garveria.jsz.savepatient.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSONObject;
import com.bigkoo.pickerview.TimePickerView;
import com.bigkoo.pickerview.listener.CustomListener;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.alibabaoss.PutObjectSamples;
import com.garveria.jsz.savepatient.entity.ReturnResult;
import com.garveria.jsz.savepatient.photo.activity.AlbumActivity;
import com.garveria.jsz.savepatient.photo.activity.GalleryActivity;
import com.garveria.jsz.savepatient.photo.util.PhotoItem;
import com.garveria.jsz.savepatient.photo.util.SelectedPhotos;
import com.garveria.jsz.savepatient.picasso.GetImageView;
import com.garveria.jsz.savepatient.util.AddPointUtil;
import com.garveria.jsz.savepatient.util.ImageUtil;
import com.garveria.jsz.savepatient.util.SharedPreferencesUtil;
import com.garveria.jsz.savepatient.util.StatusBarUtils;
import com.garveria.jsz.savepatient.view.HeadIconDialog;
import com.garveria.jsz.savepatient.view.MyGridView;
import com.garveria.jsz.savepatient.view.QiutSelfDialog;
import com.garveria.jsz.savepatient.view.SaveDialog;
import com.evvinix.common.AsyncCallBack;
import com.evvinix.common.AsyncTaskUtil;
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Leaving through the confirm dialog's yes button, or through a successful submit, empties
 * SelectedPhotos and resets its refreshedCount, because those static fields outlive this activity
 * instance.
 */
public class AddNewMedicalHistorytoTeamActivity extends AppCompatActivity {

    private TextView
            timeText, rightTitleView;//时间
    /**
     * Tapping this row marks the time as changed and opens the date picker, which writes the
     * chosen date into timeText.
     */
    private RelativeLayout medicalTimeLayout;//就诊时间
    private EditText
            diagnosisEdit,//诊断
            hospitalNameEdit;//就诊医院
    /*拍照选择*/
    private ImageUtil imageUtil = new ImageUtil();

    /*九宫格*/
    private MyGridView imageGrid;//九宫格控件
    /**
     * Grid adapter over SelectedPhotos; it is created once in initView and refreshed again in
     * onRestart.
     */
    private PhotoGridAdapter imageAdapter;//九宫格适配器
    private HeadIconDialog headIconDialog;

    /*添加图片的图标*/
    public static Bitmap addIconBitmap;
    public Context context;
    private FrameLayout progressLayout;
    private QiutSelfDialog confirmDialog;
    private SaveDialog messageDialog;
    /**
     * Rebuilt on each showTimePicker call; the custom layout's confirm and cancel buttons call
     * back into this field, which is assigned before the picker is shown.
     */
    private TimePickerView timePicker;
    /*未在上传时为true*/
    private boolean notUploading = true;

    private String sourceType = "1";

    /**
     * Read from the launching intent in initView; teamId is forwarded into the submit request, and
     * institutionName prefills the hospital field when it is not empty.
     */
    private String addFlag, institutionName, teamId;

    private static String[] emptyArgs = new String[]{"", ""};
    /**
     * Set by the first interaction with the time row, hospital field, diagnosis field or image
     * grid, and never cleared; any one being true makes the back arrow and back key ask before
     * leaving.
     */
    private boolean timeChanged = false, hospitalChanged = false, diagnosisTouched = false, imageChanged = false;
    /**
     * Comma-joined ids reported by the storage upload listener, e.g. ids a then b give "a,b";
     * reset at the start of each upload run and sent as the images parameter.
     */
    String uploadedImageUuids = "";//上传成功图片uuid

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Inflates the layout, applies the status bar style, keeps this activity as the context
        // for toasts and dialogs, then wires every view in initView.
        super.onCreate(savedInstanceState);
        View layView = LayoutInflater.from(this).inflate(R.layout.activity_add_new_medical_toteam_history, null);
        setContentView(layView);
        StatusBarUtils.setStatusBar(this);
        context = this;
        initView();
    }

    /**
     * Reads the intent extras, binds the views and attaches all listeners, including the submit
     * handler that validates the fields and starts the upload.
     */
    private void initView() {
        addFlag = getIntent().getStringExtra("Add");
        institutionName = getIntent().getStringExtra("institutionName");
        teamId = getIntent().getStringExtra("teamId");
        /*添加图片的图标*/
        addIconBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_wdys_lw_blmb_tj);
        /*定义对话框中可点击的三个布局*/
        headIconDialog = new HeadIconDialog(this, R.layout.dialog_headicon, new int[]{R.id.album_LL, R.id.cancle_LL, R.id.takePhotoLL});

        /*左上角的返回键*/
        ImageView backImage = (ImageView) findViewById(R.id.iv_title_bar_left);
        /*标题*/
        TextView titleView = (TextView) findViewById(R.id.tv_title_bar_text);
        /*提交按钮*/
        Button mygrid_bt_delet_img = (Button) findViewById(R.id.bt_delet);
        //就诊时间编辑框
        timeText = (TextView) findViewById(R.id.time);
        medicalTimeLayout = (RelativeLayout) findViewById(R.id.medical_time);
        hospitalNameEdit = (EditText) findViewById(R.id.hospitalName_et);
        diagnosisEdit = (EditText) findViewById(R.id.et_my_zz);
        rightTitleView = (TextView) findViewById(R.id.tv_title_bar_right);

        //存放图片的网格
        imageGrid = (MyGridView) findViewById(R.id.addiamge_mv);

        // Only a non-empty extra replaces the hospital field's text.
        if (!TextUtils.isEmpty(institutionName)) {
            hospitalNameEdit.setText(institutionName);
        }

        // Only a click on the field sets hospitalChanged; the text itself is not watched for
        // edits.
        hospitalNameEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hospitalChanged = true;
            }
        });

        // Records the first press on the diagnosis field; returning false lets the EditText still
        // handle the touch, so focus and the keyboard work as usual.
        diagnosisEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    diagnosisTouched = true;
                }
                return false;
            }
        });

        medicalTimeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timeChanged = true;
                showTimePicker();
            }
        });
        // The blank-only placeholder trims to an empty string, so the visit-time check in the
        // submit handler fails until a date is picked.
        timeText.setText("     ");

        titleView.setText("");//修改标题的显示内容
        rightTitleView.setVisibility(View.GONE);//右边不显示
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /*左上角的返回键，有未保存的修改时先确认*/
                if (timeChanged || hospitalChanged || diagnosisTouched || imageChanged) {
                    // Unsaved changes route through the confirm dialog, which itself refuses to
                    // leave while an upload is running.
                    showConfirmDialog("您还没有保存，确定要离开吗？", "", "", "2");
                } else {
                    finish();
                }

            }
        });

        progressLayout = (FrameLayout) this.findViewById(R.id.ll_progress);
        // Consuming every touch on the visible overlay keeps the form and buttons underneath from
        // reacting during an upload.
        progressLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        /*九宫格对选择的图片进行处理*/
        /*包含图片的网格布局*/
        imageGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
        imageAdapter = new PhotoGridAdapter(AddNewMedicalHistorytoTeamActivity.this);
        // A refresh starts right away so photos already in the shared list show when the grid
        // first appears.
        imageAdapter.refresh();
        imageGrid.setAdapter(imageAdapter);

        imageGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position,
                                    long id) {
                // Any grid tap, even one that only views an existing photo, counts as an image
                // change for the leave confirmation.
                imageChanged = true;
                // The tile at index photos.size() is the add tile: with 3 photos, positions 0-2
                // open the gallery and position 3 opens the source dialog. With 9 photos getCount
                // is 9, so no index equals size and every tap opens the gallery.
                if (position == SelectedPhotos.photos.size()) {
                    headIconDialog.show();
                    LinearLayout takePhotoLL = (LinearLayout) headIconDialog.findViewById(R.id.takePhotoLL);
                    LinearLayout album_LL = (LinearLayout) headIconDialog.findViewById(R.id.album_LL);
                    LinearLayout cancle_LL = (LinearLayout) headIconDialog.findViewById(R.id.cancle_LL);

                    LinearLayout titleLayout = (LinearLayout) headIconDialog.findViewById(R.id.title);

                    TextView onetv = (TextView) headIconDialog.findViewById(R.id.onetv);
                    TextView textView3 = (TextView) headIconDialog.findViewById(R.id.textView3);
                    TextView threetv = (TextView) headIconDialog.findViewById(R.id.threetv);



                    // The shared dialog layout is reused for image picking: its title row is
                    // hidden and the three row labels are replaced.
                    titleLayout.setVisibility(View.GONE);
                    onetv.setText("");
                    textView3.setText("从手机相册选择");
                    threetv.setText("");
                    takePhotoLL.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            headIconDialog.dismiss();
                            openCamera();
                        }
                    });
                    album_LL.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // On API levels above 22, storage read access is checked at run time;
                            // when it is missing, only a request with code 1000 is made, the album
                            // does not open and the dialog stays up.
                            if (Build.VERSION.SDK_INT > 22) {
                                if (ContextCompat.checkSelfPermission(AddNewMedicalHistorytoTeamActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                    ActivityCompat.requestPermissions(AddNewMedicalHistorytoTeamActivity.this, emptyArgs, 1000);
                                } else {
                                    Intent intent = new Intent(AddNewMedicalHistorytoTeamActivity.this, AlbumActivity.class);
                                    startActivity(intent);
                                    headIconDialog.dismiss();
                                }
                            } else {
                                Intent intent = new Intent(AddNewMedicalHistorytoTeamActivity.this, AlbumActivity.class);
                                startActivity(intent);
                                headIconDialog.dismiss();
                            }
                        }
                    });
                    cancle_LL.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            headIconDialog.dismiss();
                        }
                    });
                } else {
                    // For an existing photo, the gallery receives its grid index in the "ID"
                    // extra.
                    Intent intent = new Intent(AddNewMedicalHistorytoTeamActivity.this, GalleryActivity.class);
                    intent.putExtra("ID", position);
                    startActivity(intent);
                }
            }
        });

        // Moves the cursor to the end of any prefilled hospital name.
        hospitalNameEdit.setSelection(hospitalNameEdit.getText().toString().length());
        /*所选的图片点击上传键*/
        mygrid_bt_delet_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                //启动进度条
                progressLayout.setVisibility(View.VISIBLE);
                // The overlay, the title button and notUploading are switched to the uploading
                // state before validation, so each failing check below must undo all three before
                // returning.
                rightTitleView.setClickable(false);
                notUploading = false;


                /*校验就诊医院*/
                String hospitalNameStr = hospitalNameEdit.getText().toString().trim();
                // Checks run in this order: hospital present, hospital matches its pattern, date
                // chosen, diagnosis present, diagnosis matches its pattern, diagnosis not only
                // dots, at least one photo. The first failure shows its message and stops.
                if (hospitalNameStr == null || "".equals(hospitalNameStr)) {
                    showMessageDialog("请填写就诊医院");
                    rightTitleView.setClickable(true);
                    notUploading = true;

                    //关闭进度条
                    progressLayout.setVisibility(View.GONE);
                    return;
                }
                if (!isHospitalNameValid(hospitalNameStr)) {
                    showMessageDialog("医院名称只能输入中文，英文和数字！");
                    rightTitleView.setClickable(true);
                    notUploading = true;

                    //关闭进度条
                    progressLayout.setVisibility(View.GONE);
                    return;
                }

                String timeStr = timeText.getText().toString().trim();
                if (timeStr == null || "".equals(timeStr)) {
                    showMessageDialog("请选择就诊时间");
                    rightTitleView.setClickable(true);
                    notUploading = true;

                    //关闭进度条
                    progressLayout.setVisibility(View.GONE);
                    return;
                }

                String diagnosisStr = diagnosisEdit.getText().toString().trim();
                if (TextUtils.isEmpty(diagnosisStr)) {
                    showMessageDialog("");
                    rightTitleView.setClickable(true);
                    notUploading = true;

                    //关闭进度条
                    progressLayout.setVisibility(View.GONE);
                    return;
                }
                if (!isDiagnosisValid(diagnosisStr)) {
                    showMessageDialog("诊断只能输入中文，英文和数字！");
                    rightTitleView.setClickable(true);
                    notUploading = true;

                    //关闭进度条
                    progressLayout.setVisibility(View.GONE);
                    return;
                }
                if (isAllDots(diagnosisStr)) {
                    showMessageDialog("病情描述不能全为点！");
                    rightTitleView.setClickable(true);
                    notUploading = true;

                    //关闭进度条
                    progressLayout.setVisibility(View.GONE);
                    return;
                }
                if (SelectedPhotos.photos.size() <= 0) {
                    showMessageDialog("请上传病历资料");
                    rightTitleView.setClickable(true);
                    notUploading = true;

                    //关闭进度条
                    progressLayout.setVisibility(View.GONE);
                    return;
                }
                // The date is read again into a final local so the background callbacks can
                // capture it; it holds the same trimmed text that was checked above.
                final String applyDiagnoseDateTime = timeText.getText().toString().trim();

                /*后台上传图片*/
                AsyncTaskUtil.doAsync(new AsyncCallBack() {
                    // Runs off the main thread, saving each photo's bitmap to a file, uploading it
                    // and collecting its id. Returning Boolean false marks a failure because
                    // onPostExecute treats any non-null result as failure; null means every photo
                    // was uploaded.
                    @Override
                    public Object doInBackground(Void... params) {
                        // 重新上传时不保留上次的图片uuid
                        uploadedImageUuids = "";
                        // The shared list is read live on this thread, so the upload uses whatever
                        // SelectedPhotos holds while the loop runs.
                        int i = 0;
                        /*判断所选照片有几张，循环下面的代码，上传几张*/
                        for (i = 0; i < SelectedPhotos.photos.size(); i++) {
                            PutObjectSamples ossService = null;
                            // Each bitmap is written to a file first because the uploader is built
                            // from a file path, not from a bitmap.
                            String filePath = ImageUtil.savePhotoToSDCard(SelectedPhotos.photos.get(i).getBitmap());

                            ossService = GetImageView.getUcpassAccounts(AddNewMedicalHistorytoTeamActivity.this, filePath, "1");
                            // A missing uploader aborts the whole run at the current photo; photos
                            // already uploaded stay uploaded, but their ids are not submitted.
                            if (ossService == null) {
                                return false;
                            }

                            if (ossService != null) {
                                // The listener appends each reported non-null id to
                                // uploadedImageUuids, comma-separated, in the order the callbacks
                                // arrive.
                                ossService.setOssGetImageUuidListener(new PutObjectSamples.OssGetImageUuidListener() {
                                    @Override
                                    public void sendOssGetImageUuid(String imageUuid) {
                                        if (imageUuid != null) {
                                            if (uploadedImageUuids.length() > 0) {
                                                uploadedImageUuids = uploadedImageUuids + "," + imageUuid;
                                            } else {
                                                uploadedImageUuids = imageUuid;
                                            }
                                        }
                                    }
                                });
                                /*上传本地文件*/
                                if (ossService.putObjectFromLocalFile() == null) {
                                    return false;
                                }
                            }

                        }
                        // Reaching this point means every putObjectFromLocalFile call returned
                        // non-null.
                        return null;
                    }

                    @Override
                    public void onProgressUpdate(Integer... values) {

                    }

                    @Override
                    public void onPostExecute(Object result) {
                        // A non-null result, which here can only be the false set on failure,
                        // cancels the submit and restores the form.
                        if (result != null) {
                            // 有图片上传失败，不提交
                            Toast.makeText(context, "图片上传失败", Toast.LENGTH_SHORT).show();
                            rightTitleView.setClickable(true);
                            notUploading = true;
                            //关闭进度条
                            progressLayout.setVisibility(View.GONE);
                            return;
                        }
                        /*网络传输提交就诊记录*/
                        submitMedicalHistory(teamId, hospitalNameStr, applyDiagnoseDateTime, diagnosisStr, uploadedImageUuids);
                    }

                    // Cancellation re-enables the form state but leaves the progress overlay as it
                    // is.
                    @Override
                    public void onCancelled() {
                        rightTitleView.setClickable(true);
                        notUploading = true;
                    }
                });


            }
        });
    }

    @Override
    protected void onRestart() {
        // Redraws the grid from SelectedPhotos whenever the activity returns to the foreground,
        // e.g. after the album, gallery or camera screens.
        imageAdapter.refresh();
        super.onRestart();
    }

    /**
     * Needs CAMERA at run time on API levels above 22; without it, only a request with code 100 is
     * made, so the camera opens on a later tap once access is granted.
     */
    public void openCamera() {
        if (Build.VERSION.SDK_INT > 22) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 100);
            } else {
                imageUtil.gotoCam(this);
            }
        } else {
            imageUtil.gotoCam(this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent intent) {

        super.onActivityResult(requestCode, resultCode, intent);
        Bitmap bmp = null;
        // Only a successful result with request code 2 is handled; the photo file is read from
        // imageUtil.camImgFile.
        if (resultCode == RESULT_OK && requestCode == 2) {
            try {
                /*刷新相册*/
                imageUtil.refreshAlbum(this, imageUtil.camImgFile.toString());
                /*将图片转化为bitmap*/
                bmp = BitmapFactory.decodeFile(imageUtil.camImgFile.toString());

                // The captured image is registered with the media album, decoded and appended to
                // the shared list; if an exception is thrown first, it is printed and no photo is
                // added.
                PhotoItem photo = new PhotoItem();
                photo.setImagePath(imageUtil.camImgFile.toString());
                /*将拍摄的图片加入已选图片列表*/
                photo.setBitmap(bmp);
                SelectedPhotos.photos.add(photo);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /*定义一个网格适配器*/
    public class PhotoGridAdapter extends BaseAdapter {

        private LayoutInflater inflater;
        private int lastPosition = -1;

        public PhotoGridAdapter(Context context) {
            /*对当前的Context进行解析xml布局文件，再加载*/
            inflater = LayoutInflater.from(context);
        }

        /**
         * Built while the adapter is created on the main thread in initView, so it runs on that
         * thread and may touch the grid; each message with what 1 calls notifyDataSetChanged.
         */
        Handler refreshHandler = new Handler() {
            @Override
            public void handleMessage(Message message) {
                if (message.what == 1)
                    imageAdapter.notifyDataSetChanged();

                super.handleMessage(message);
            }
        };

        public void refresh() {
            refreshInBackground();
        }


        /**
         * A worker thread steps SelectedPhotos.refreshedCount up to photos.size(), posting a
         * redraw for each step and one more when the two meet. With refreshedCount 0 and 2 photos,
         * it posts three redraws and leaves refreshedCount at 2, which is why clearing the list
         * elsewhere in this class also resets refreshedCount to 0.
         */
        public void refreshInBackground() {
            new Thread(new Runnable() {
                public void run() {
                    while (true) {
                        if (SelectedPhotos.refreshedCount == SelectedPhotos.photos
                                .size()) {
                            Message lMessage = new Message();
                            lMessage.what = 1;
                            refreshHandler.sendMessage(lMessage);
                            break;
                        }
                        SelectedPhotos.refreshedCount++;
                        Message lMessage = new Message();
                        lMessage.what = 1;
                        refreshHandler.sendMessage(lMessage);
                    }

                }
            }).start();
        }

        /**
         * One extra cell holds the add tile until nine photos are chosen, and at nine the grid
         * shows only photos: 4 photos give 5 cells, 9 photos give 9.
         */
        public int getCount() {
            if (SelectedPhotos.photos.size() == 9) {
                return 9;
            } else {
                return (SelectedPhotos.photos.size() + 1);
            }
        }

        public Object getItem(int position) {
            return null;
        }

        public long getItemId(int position) {
            return 0;
        }

        /* 网格项的视图持有者 */
        public class ViewHolder {
            public ImageView imageView;
        }

        /**
         * Reuses a recycled cell's ViewHolder through its tag, otherwise inflates a new cell; the
         * cell at index photos.size() shows the add icon, and every other cell shows that photo's
         * bitmap.
         */
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder;
            // 判断convertView对象是否为NULL，如果转到的视图不为null,可继续使用，不需要再重新布局加载
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_published_grida,
                        parent, false);
                holder = new ViewHolder();
                holder.imageView = (ImageView) convertView
                        .findViewById(R.id.item_grida_image);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            if (position == SelectedPhotos.photos.size()) {
                holder.imageView
                        .setImageBitmap(BitmapFactory
                                .decodeResource(getResources(),
                                        R.drawable.icon_wdys_lw_blmb_tj));
                if (position == 9) {
                    holder.imageView.setVisibility(View.GONE);
                }
            } else {
                holder.imageView.setImageBitmap(SelectedPhotos.photos
                        .get(position).getBitmap());
            }
            return convertView;
        }

    }

    /**
     * Builds a new year-month-day picker on each call; its custom layout supplies its own confirm
     * and cancel buttons, wired to returnData and dismiss.
     */
    public void showTimePicker() {
        //叠加布局的第一层的弹窗添加时间选择器
        timePicker = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // Dates later than now are refused with a toast and leave the shown date
                // unchanged.
                if (date.getTime() > System.currentTimeMillis()) {
                    Toast.makeText(context, "超过当天日期", Toast.LENGTH_SHORT).show();
                    return;
                }
                timeText.setText(formatDate(date));
            }

        })
                .isCyclic(true)
                .isCenterLabel(true)
                .setLabel("", "", "", "", "", "")
                .setLayoutRes(R.layout.birthday_date_new_popupwindow, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        TextView title = (TextView) v.findViewById(R.id.tv_pop_title);
                        title.setText("");
                        final TextView
                                cancleTimeTv = (TextView) v.findViewById(R.id.tv_cancle),
                                ensureTimeTv = (TextView) v.findViewById(R.id.tv_ensure);

                        ensureTimeTv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                timePicker.returnData(ensureTimeTv);
                            }
                        });


                        cancleTimeTv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                timePicker.dismiss();
                            }
                        });
                    }
                })
                .setType(TimePickerView.Type.YEAR_MONTH_DAY)
                .build();
        timePicker.show();
    }

    /**
     * Formats as a four-digit year, two-digit month and two-digit day joined by hyphens; this text
     * is what the submit request sends as diagnoseDateTime.
     */
    private String formatDate(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd").format(date);
    }


    /*提交就诊记录数据到后台*/
    private void submitMedicalHistory(String teamId, String hospitalName, String Timestr,
                                      String Diagnosisstr, String imageUuid) {
        /*基础服务端数据*/
        String secretKey = SharedPreferencesUtil.getInstance(this).getString(Constants.SecretKey, null);
        // The secret key, token and patient id come from stored preferences; the token goes into
        // the query string, while the secret key is passed to the proxy alongside the request.
        String token = SharedPreferencesUtil.getInstance(this).getString(Constants.TokenId, null);
        String sendUrl = "module=STW&action=MedicalTeamPatientAppl&method=applyMedicalTeamForCase" + "&token=" + token;
        String patientId = SharedPreferencesUtil.getInstance(this).getString(Constants.PatientId, null);

        // Request body fields; images carries the comma-joined id string from the upload run.
        JSONObject params = new JSONObject();
        params.put("patientId", patientId);
        params.put("teamId", teamId);
        params.put("hospitalName", hospitalName);
        params.put("diagnoseDateTime", Timestr);
        params.put("diagnosisContent", Diagnosisstr);
        params.put("images", imageUuid);

        // Results come back through the proxy's success and error callbacks; success delegates to
        // handleResult, which also covers a null result.
        ServiceServletProxy.getDefault().request(sendUrl, params, secretKey, new ServiceServletProxy.Callback<ReturnResult>() {
            @Override
            public void success(ReturnResult data) {
                handleResult((ReturnResult) data);
            }

            public void handleResult(ReturnResult result) {
                if (null == result) {
                    rightTitleView.setClickable(true);
                    notUploading = true;

                    //关闭进度条
                    progressLayout.setVisibility(View.GONE);
                    return;
                }
                // Only the exact string "true" counts as success. On success the progress overlay
                // stays up and the success dialog closes the screen, while any other value
                // restores the form and shows the server's message when there is one.
                if ("true".equals(result.getProcessResult())) {
                    /*判断先前所选的图片有操作，就清空所选的图片*/
                    if (SelectedPhotos.photos.size() > 0) {
                        // Clearing the shared list and its counter keeps these photos from showing
                        // up the next time the grid is filled from SelectedPhotos.
                        SelectedPhotos.photos.clear();
                        SelectedPhotos.refreshedCount = 0;
                    }
                    // Awards points for the saved record before the success dialog appears.
                    AddPointUtil.addPointBonus(context, "10211", "Health_record");
                    showSuccessDialog("");
                } else {

                    //关闭进度条
                    progressLayout.setVisibility(View.GONE);

                    rightTitleView.setClickable(true);
                    notUploading = true;
                    if (result.getErrorMessage() != null) {
                        Toast.makeText(AddNewMedicalHistorytoTeamActivity.this, result.getErrorMessage(), Toast.LENGTH_SHORT).show();
                        return;
                    }
                }

            }

            // Network or system failures are logged and the form is made usable again, with no
            // message shown to the user.
            @Override
            public void error(SystemException e) {
                Log.error(this, e);
                rightTitleView.setClickable(true);

                //关闭进度条
                progressLayout.setVisibility(View.GONE);

                notUploading = true;
                return;
            }
        });
    }

    /**
     * Non-cancelable notice used for validation failures; only its know_RL row closes it, leaving
     * the user on the form.
     */
    private void showMessageDialog(String str) {
        messageDialog = new SaveDialog(this, new int[]{R.id.know_RL});
        messageDialog.setTitle("");
        messageDialog.setMessage(str);
        messageDialog.setButtonString("");
        messageDialog.show();
        messageDialog.setCancelable(false);

        RelativeLayout know_RL = (RelativeLayout) messageDialog.findViewById(R.id.know_RL);
        know_RL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                messageDialog.dismiss();
            }
        });
    }

    /**
     * Same dialog as showMessageDialog, but closing it also finishes the activity, which is how
     * the screen closes after a successful submit.
     */
    private void showSuccessDialog(String str) {
        messageDialog = new SaveDialog(this, new int[]{R.id.know_RL});
        messageDialog.setTitle("");
        messageDialog.setMessage(str);
        messageDialog.setButtonString("");
        messageDialog.show();
        messageDialog.setCancelable(false);

        RelativeLayout know_RL = (RelativeLayout) messageDialog.findViewById(R.id.know_RL);
        know_RL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                messageDialog.dismiss();
                finish();
            }
        });
    }

    /**
     * 正则表达式：验证 医院名字 *
     */
    public static final String REG_CHECK_HOSPITAL_NAME = "";

    /**
     * Compiles the pattern on every call and uses matches(), so the whole name must match rather
     * than just a part of it.
     */
    public static boolean isHospitalNameValid(String name) {
        Pattern p = Pattern.compile(REG_CHECK_HOSPITAL_NAME);
        Matcher m = p.matcher(name);
        return m.matches();
    }

    /**
     * 正则表达式：验证 诊断 *
     */
    public static final String REG_CHECK_DIAGNOSIS = "";

    /**
     * Same whole-string match as isHospitalNameValid, but against REG_CHECK_DIAGNOSIS.
     */
    public static boolean isDiagnosisValid(String name) {
        Pattern p = Pattern.compile(REG_CHECK_DIAGNOSIS);
        Matcher m = p.matcher(name);
        return m.matches();
    }

    /**
     * Strips every '.' and reports whether nothing is left: "..." gives true, "a.b" gives false.
     * An empty string also gives true, but the submit handler rejects an empty diagnosis before
     * calling this.
     */
    public boolean isAllDots(String name) {
        name = name.replace(".", "");
        if (name.length() > 0) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Builds a new confirm dialog on each call; yes leaves only when no upload is running,
     * clearing the shared photos first, and no just closes the dialog.
     */
    private void showConfirmDialog(String message, String yesBtnTxt, String noBtnTxt, String btnStatus) {
        confirmDialog = new QiutSelfDialog(this);
        confirmDialog.setMessage(message);
        confirmDialog.setYesOnclickListener(yesBtnTxt, new QiutSelfDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                confirmDialog.dismiss();
                // While an upload runs, notUploading is false, so leaving is refused with a toast
                // after the dialog closes.
                if (notUploading) {
                    if (SelectedPhotos.photos.size() > 0) {
                        SelectedPhotos.photos.clear();
                        SelectedPhotos.refreshedCount = 0;
                    }

                    finish();
                } else {
                    Toast.makeText(AddNewMedicalHistorytoTeamActivity.this, "正在上传，请稍后", Toast.LENGTH_SHORT).show();
                }

            }
        });
        confirmDialog.setNoOnclickListener(noBtnTxt, new QiutSelfDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                confirmDialog.dismiss();
            }
        });
        confirmDialog.show();
    }

    //有未保存的修改时，按返回键先确认
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press of a held key is handled; with unsaved changes it shows the
        // confirm dialog and returns true, so the default finish does not happen.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            if (timeChanged || hospitalChanged || diagnosisTouched || imageChanged) {
                showConfirmDialog("您还没有保存，确定要离开吗？", "", "", "2");
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }
}
