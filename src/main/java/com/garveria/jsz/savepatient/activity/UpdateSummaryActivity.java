/*
 * Edits one free-text summary held in PreferenceHelper under the key "summary": the field is
 * prefilled from the stored value, and saving trims the text and writes it back. Both back and
 * save start PatientInfoActivity and finish this screen, so only save changes the stored value.
 */
package com.garveria.jsz.savepatient.activity;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.util.PreferenceHelper;

public class UpdateSummaryActivity extends AppCompatActivity implements View.OnClickListener {
    ImageView backImage;
    TextView saveText;
    EditText nameEdit;

    /**
     * Has to run after setContentView in onCreate so the view lookups find the inflated layout.
     */
    private void initViews(){
        backImage = (ImageView)findViewById(R.id.iv_back);
        saveText = (TextView)findViewById(R.id.tv_save);
        nameEdit = (EditText)findViewById(R.id.et_name);

        backImage.setOnClickListener(this);
        saveText.setOnClickListener(this);
    }
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_summary);

        initViews();

        // A missing key prefills an empty field; the selection then places the cursor after any
        // existing text.
        nameEdit.setText(PreferenceHelper.getInstance(this).getString("summary", ""));
        nameEdit.setSelection(nameEdit.getText().toString().length());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                // Back starts PatientInfoActivity anew instead of just finishing, discarding
                // unsaved edits.
                Intent intent = new Intent(getApplicationContext(), PatientInfoActivity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.tv_save:
                // Trimmed before saving, so "  fever " is stored as "fever" and a blank field
                // stores an empty string.
                String name = nameEdit.getText().toString().trim();
                PreferenceHelper.getInstance(getApplicationContext()).putString("summary",name);
                Intent intent2 = new Intent(getApplicationContext(), PatientInfoActivity.class);
                startActivity(intent2);
                finish();
                break;

        }
    }
}
