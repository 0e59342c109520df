/*
 * Builds a shared top bar with a back icon, a title and an optional save action, then hands the
 * content view to subclasses. onCreate fixes the order: the subclass supplies the view, the header
 * views are bound and wired, initExtra runs, the title and save button are filled, and initView
 * and loadData run last.
 */
package com.garveria.jsz.savepatient.activity;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garveria.jsz.savepatient.R;

public abstract class BaseActivity extends AppCompatActivity {

    private ImageView back;
    private TextView addText;
    private TextView saveText;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The returned view must contain iv_top_back, tv_add and tv_top_save, because they are
        // looked up right after it is set and used without null checks.
        View view = createContentView();
        setContentView(view);
        back = findViewById(R.id.iv_top_back);
        addText = findViewById(R.id.tv_add);
        saveText = findViewById(R.id.tv_top_save);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });
        // Runs before getTitleText and getSaveButtonText, so a subclass can read its extras and
        // use them to build those strings.
        initExtra();
        String titleText = getTitleText();
        addText.setText(titleText);
        if (showSaveButton()) {
            saveText.setVisibility(View.VISIBLE);
        } else {
            saveText.setVisibility(View.GONE);
        }
        String saveButtonText = getSaveButtonText();
        saveText.setText(saveButtonText);
        // The listener is attached even when the save button is hidden; onSaveClick does nothing
        // unless a subclass overrides it.
        saveText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSaveClick();
            }
        });
        initView(view);
        loadData();
    }

    protected abstract void loadData();

    /**
     * Called by the back icon; subclasses can override it to act before leaving.
     */
    public void goBack() {
        finish();
    }

    public abstract View createContentView();

    public abstract String getTitleText();

    protected abstract boolean showSaveButton();

    protected abstract String getSaveButtonText();

    public abstract void initView(View view);

    public void initExtra() {

    }

    public void onSaveClick() {

    }

}
