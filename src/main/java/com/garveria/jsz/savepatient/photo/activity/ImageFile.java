/*
 * Shows a grid of photo folders supplied by FolderAdapter under the photo title. Its cancel button
 * empties the shared SelectedPhotos.photos list. GalleryActivity opens this screen with its own
 * launching intent.
 */
package com.garveria.jsz.savepatient.photo.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.photo.adapter.FolderAdapter;
import com.garveria.jsz.savepatient.photo.util.SelectedPhotos;

public class ImageFile extends Activity {

	private FolderAdapter folderAdapter;
	private Button cancelButton;
	private Context context;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.plugin_camera_image_file);
		context=this;
		cancelButton = (Button) findViewById(R.id.cancel);
		GridView myGridView = (GridView) findViewById(R.id.fileGridView);
		TextView textView = (TextView) findViewById(R.id.headerTitle);
		// 为取消按钮，提供事件响应
		cancelButton.setOnClickListener(new ClearSelectionClickListener());
		textView.setText(R.string.photo);
		folderAdapter = new FolderAdapter(this);
		myGridView.setAdapter(folderAdapter);
		
	}
	/**
	 * Returns true for every key, so all key presses, the back key included, are consumed and do
	 * not close this screen.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return true;
	}
	

	private class ClearSelectionClickListener implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			// Empties the shared selection list without closing this screen.
			SelectedPhotos.photos.clear();
			
		}
	}

}
