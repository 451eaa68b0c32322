/*
 * Collects a traveller's name and passport number, checks them on submit and passes them to
 * AfyaTravelReview. onCreate applies the shared language and font, wires the menu and back
 * buttons, and sets the text direction of both fields from the language flag. The submit listener
 * tests the fields in a fixed order, marks only the first failing one, and starts the review
 * screen with both values as extras only when every check passes.
 */
package com.ba.AfyaHealth;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.ba.gig.Constants.SharingData;
import com.ba.gig2.Font.FontHelper;

import java.util.Locale;
import java.util.regex.Pattern;

public class AfyaTravel extends Base {
    ImageView btn_back;
    Button button_submit;
    EditText edittext_name,edittext_passport;
    ImageView btn_open_menu;
    int version;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The no-title feature has to be requested before setContentView adds content, or the
        // framework throws, so it comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        // The default locale and resource configuration switch to the shared language before the
        // layout is inflated, so the layout's strings resolve in that language.
        Locale myLocale = new Locale(SharingData.languageFlag);
        Locale.setDefault(myLocale);
        Configuration config = new Configuration();
        config.locale = myLocale;
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
        setContentView(R.layout.activity_afya_travel);
        initInstances();
        version=Build.VERSION.SDK_INT;

        try {
            // A font failure is only logged, and the screen keeps the default typeface.
            FontHelper.applyFont(this, findViewById(R.id.activity_card), SharingData.font);
        } catch (Exception e) {
            e.printStackTrace();
        }

        btn_open_menu=(ImageView)findViewById(R.id.btn_menu);
        btn_open_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (drawerLayout != null)
                    drawerLayout.openDrawer(Gravity.START);
            }
        });


        btn_back=(ImageView)findViewById(R.id.btn_back);

        button_submit=(Button)findViewById(R.id.button_submit);
        edittext_name=(EditText)findViewById(R.id.edittext_name);
        edittext_passport=(EditText)findViewById(R.id.edittext_passport);

        // When the flag is "ar" both inputs take right-to-left text; any other flag gives
        // left-to-right.
        if (SharingData.languageFlag=="ar"){
            edittext_name.setTextDirection(View.TEXT_DIRECTION_RTL);
            edittext_passport.setTextDirection(View.TEXT_DIRECTION_RTL);
        }
        else {
            edittext_name.setTextDirection(View.TEXT_DIRECTION_LTR);
            edittext_passport.setTextDirection(View.TEXT_DIRECTION_LTR);
        }



        btn_back.setOnClickListener(new Base.MyClickListener());

        // With matches() the whole name must be uppercase A–Z, spaces, underscores or hyphens:
        // "ABC DEF" passes and "Abc" fails. An empty name would match, but the empty check runs
        // first.
        final Pattern name_error = Pattern.compile("[A-Z_ -]*$");
        // Accepts 3 to 20 ASCII letters or digits that are not all zeros: "A1234567" passes, "AB"
        // is too short, and the lookahead rejects "000".
        final Pattern passport_error = Pattern.compile("^(?!^0+$)[a-zA-Z0-9]{3,20}$");



        final Pattern[] patterns = {name_error, passport_error};



        button_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Order is empty name, empty passport, name format, passport format. Only the
                // first failure is flagged, so a second bad field shows its error after the first
                // is corrected.
                if (TextUtils.isEmpty(edittext_name.getText().toString())) {
                    edittext_name.setError(getString(R.string.enter_required_fields));
                }
               else if (TextUtils.isEmpty(edittext_passport.getText().toString())) {
                    edittext_passport.setError(getString(R.string.enter_required_fields));
                }
               else if (!patterns[0].matcher( edittext_name.getText().toString() ).matches()) {
                    edittext_name.setError(getString(R.string.Please_enter_name_as_per_passport));
                }
               else if (!patterns[1].matcher( edittext_passport.getText().toString()).matches()) {
                    edittext_passport.setError(getString(R.string.please_enter_valid_passport_no));
                }
                else {
                    // Both error markers are cleared before leaving. The extra keys must match the
                    // ones AfyaTravelReview reads.
                    edittext_name.setError(null);
                    edittext_passport.setError(null);
                    Intent intent=new Intent(getApplicationContext(), AfyaTravelReview.class);
                    intent.putExtra("MemberName", edittext_name.getText().toString());
                    intent.putExtra("PassportNo",edittext_passport.getText().toString());
                    startActivity(intent);
                }


            }
        });
    }

}
