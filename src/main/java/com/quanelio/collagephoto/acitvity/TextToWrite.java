/*
 * Lets the user type or pick a line of text and hands it back through the static
 * BitmapUtils.textWrite field, which is read after this screen finishes. Text arrives from two
 * places. textWrite fills the box on the first resume only. textWrite2, set by the poetry/quotes
 * list, replaces the box on a later resume and is then reset. In both fields the hint string marks
 * "no text waiting". A language dialog switches editText between the system keyboard and a
 * CustomKeyboard drawn into R.id.keyboardview.
 */
package com.quanelio.collagephoto.acitvity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.memegenerator.mememaker.R;
import com.quanelio.collagephoto.Ads.AdIntegration;
import com.quanelio.collagephoto.GlobalClass;
import com.quanelio.collagephoto.utils.BitmapUtils;
import com.quanelio.collagephoto.utils.CustomKeyboard;
import com.quanelio.collagephoto.utils.SearchListener;

public class TextToWrite extends AdIntegration implements View.OnClickListener, SearchListener {

    /**
     * Drawn into R.id.keyboardview; it only drives editText while that field is registered with it
     * through showKeyboardView.
     */
    private CustomKeyboard mCustomKeyboard;

    Toolbar mToolbar;

    public EditText editText;

    ImageButton langButton;
    ImageButton poetryButton, qoutesButton;
    Button text_quotes;
    /**
     * True while the custom keyboard is registered with editText; only Ok in the language dialog
     * changes it.
     */
    boolean isHindi = false;

    //Toggle Hindi and default keyboard
    boolean temp = false;

    //check if the screen is opened for the first time
    int isFirstOpen = 0;

    ImageButton saveTextButton;

    /**
     * Lets the anonymous listeners below reach the activity, since inside them "this" is the
     * listener.
     */
    Context context = this;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
        }

        return false;
    }

    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photo_activity_edittext);
        GlobalClass.firebaseanalytics("Text Edit Screen", "");
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        saveTextButton = (ImageButton) mToolbar.findViewById(R.id.save_button);
        saveTextButton.setOnClickListener(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        // The shadow view is shown only below Lollipop; from Lollipop on, the toolbar gets its
        // elevation set instead.
        View v = findViewById(R.id.shadow);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mToolbar.setElevation(getResources().getDimension(R.dimen._5sdp));
            v.setVisibility(View.GONE);
        } else {
            v.setVisibility(View.VISIBLE);
        }

        poetryButton = (ImageButton) findViewById(R.id.text_poetry);
        qoutesButton = (ImageButton) findViewById(R.id.text_qoutes);
        text_quotes = (Button) findViewById(R.id.text_quotes);
        text_quotes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, QuotesActivity.class);
                startActivity(intent);
                // Finishing here means back from QuotesActivity does not return to this screen,
                // and typed text is not copied into textWrite.
                finish();
            }
        });

        editText = (EditText) findViewById(R.id.edit_text);
        langButton = (ImageButton) findViewById(R.id.lang_chooser);
        mCustomKeyboard = new CustomKeyboard(this, R.id.keyboardview, R.xml.qwerty, this);
        // Starts with the custom keyboard detached, so the system keyboard edits the text; this
        // matches isHindi starting false.
        mCustomKeyboard.unRegisterEditText(editText);

        langButton.setOnClickListener(this);
        poetryButton.setOnClickListener(this);
        qoutesButton.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.lang_chooser:
                showLanguageSelectionDialog();
                break;
            case R.id.save_button:
                // An empty box leaves textWrite untouched, so the previous text is kept.
                if (editText.getText().length() > 0) {
                    BitmapUtils.textWrite = editText.getText().toString();
                }
                finish();
                break;
            case R.id.text_poetry:
                //open poetry intent
                Intent intent = new Intent(TextToWrite.this, Poetry.class);
                // Both buttons open the same Poetry activity, and this extra picks poetry (true)
                // or quotes (false). This screen stays on the stack, so onResume later picks up
                // the chosen line from textWrite2.
                intent.putExtra(BitmapUtils.isPoetry, true);
                startActivity(intent);
                break;
            case R.id.text_qoutes:
                //open qoutes intent
                Intent qouteIntent = new Intent(TextToWrite.this, Poetry.class);
                qouteIntent.putExtra(BitmapUtils.isPoetry, false);
                startActivity(qouteIntent);
                break;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // isFirstOpen is 0 only until the first onPause, so the earlier text is appended once and
        // not again on each return from Poetry.
        if (!BitmapUtils.textWrite.equals(getString(R.string.text_hint)) && isFirstOpen == 0) {
            editText.append(BitmapUtils.textWrite);
        }

        // Replaces the box with the line picked in the Poetry list. It then resets textWrite2 to
        // the hint so the same line is not applied again on the next resume.
        if (!BitmapUtils.textWrite2.equals(getString(R.string.text_hint))) {
            editText.setText("");
            editText.append(BitmapUtils.textWrite2);
            BitmapUtils.textWrite2 = getString(R.string.text_hint);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Marks that the first resume has passed, which blocks the textWrite append in onResume
        // from now on.
        isFirstOpen = 1;
    }


    /**
     * Back first closes the custom keyboard if it is showing. Otherwise a non-empty box asks
     * whether to save into textWrite, and an empty box closes at once.
     */
    public void onBackPressed() {
        if (mCustomKeyboard.isCustomKeyboardVisible()) {
            mCustomKeyboard.hideCustomKeyboard();
        } else if (editText.getText().length() > 0) {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
            alertDialog.setMessage("Do you want to save your text?");
            alertDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    if (editText.getText().length() > 0) {
                        BitmapUtils.textWrite = editText.getText().toString();
                    }
                    dialog.dismiss();
                    finish();

                }
            });
            alertDialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {

                    dialog.dismiss();
                    finish();

                }
            });
            alertDialog.show();
        } else {
            finish();
        }
    }

    @Override
    public void searchResult(String s) {
        // Search results from the custom keyboard are only logged here.
        Log.e("keys", s + "");
    }

    /**
     * Binds input by isHindi. False detaches the custom keyboard so the system one is used. True
     * attaches it and hides the system soft keyboard so the two are not shown together.
     */
    public void showKeyboardView() {
        if (!isHindi) {
            mCustomKeyboard.unRegisterEditText(editText);
        } else {
            mCustomKeyboard.registerEditText(editText);
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    void showLanguageSelectionDialog() {
        final CharSequence[] choice = {"Asaan Hindi (Recommended)", "Default"};
        // Index 1 ("Default") is pre-checked when isHindi is true, and the item handler maps that
        // same entry back to true.
        int checkedItem = isHindi ? 1 : 0;
        // Ok without a new tap keeps the shown choice, not one from a cancelled dialog.
        temp = isHindi;

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Choose Keyboard");
        // Taps only change temp; nothing applies until Ok, so Cancel leaves isHindi as it was.
        builder.setSingleChoiceItems(choice, checkedItem, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int i) {
                if (choice[i].equals("Default")) {
                    temp = true;
                } else if (choice[i].equals("Asaan Hindi (Recommended)")) {
                    temp = false;
                }
            }
        });
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Commits the dialog choice, logs it, then rebinds editText through
                // showKeyboardView.
                isHindi = temp;
                if (isHindi) {
                    GlobalClass.firebaseanalytics("Text Edit Screen", "Hindi Keyboard");
                } else {
                    GlobalClass.firebaseanalytics("Text Edit Screen", "Asaan Hindi Keyboard");
                }
                showKeyboardView();
                dialog.dismiss();
            }
        });


        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }


}
