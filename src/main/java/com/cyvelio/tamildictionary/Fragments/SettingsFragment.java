/*
 * Builds the settings screen: a switch for word pronunciation stored through Preferencemanager as
 * the strings "1" and "0", plus rows that share the app, open the privacy page, open the store
 * link, or send a report. Both report rows open the same dialog, which differs only in its label.
 * After validation, the dialog writes a document to the Firestore "Messages" collection through
 * MainActivity.db. onViewCreated binds every view and attaches all listeners. Report builds and
 * validates the dialog.
 */
package com.cyvelio.tamildictionary.Fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.Toast;

import com.cyvelio.tamildictionary.Activities.MainActivity;
import com.cyvelio.tamildictionary.DataProviders.Preferencemanager;
import com.cyvelio.tamildictionary.R;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.iid.FirebaseInstanceId;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class SettingsFragment extends Fragment {
    Switch pronounce_switch;
    /**
     * The only store for the pronounce flag; this class reads it once on view creation and writes
     * it on every toggle.
     */
    Preferencemanager preferencemanager;
    LinearLayout share_container,privacy_container,update_container,
            report_container,contact_container;
    public SettingsFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_settings, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        pronounce_switch = view.findViewById(R.id.pronounce_switch);
        preferencemanager = new Preferencemanager(getActivity());
        share_container = view.findViewById(R.id.share_container);
        privacy_container = view.findViewById(R.id.privacy_container);
        update_container = view.findViewById(R.id.update_container);
        report_container = view.findViewById(R.id.report_container);
        contact_container = view.findViewById(R.id.contact_container);

        // The switch is off only for a stored value other than "1". If no value is stored (null),
        // the switch is on. For example, "0" gives off, while null or "1" gives on.
        if (preferencemanager.GetPronounce() != null && !preferencemanager.GetPronounce().equals("1"))
        {
            pronounce_switch.setChecked(false);
        }else {
            pronounce_switch.setChecked(true);
        }

        // Attached after the initial setChecked, so restoring the saved state neither rewrites the
        // preference nor shows a toast.
        pronounce_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    preferencemanager.SetPronounce("1");
                    Toast.makeText(getActivity(),"Word pronounce enabled",Toast.LENGTH_SHORT).show();
                }else {
                    preferencemanager.SetPronounce("0");
                    Toast.makeText(getActivity(),"Word pronounce disabled",Toast.LENGTH_SHORT).show();
                }
            }
        });
        //Sharing the app
        share_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                // The shared text is the share message, a blank line and then the short store URL.
                intent.putExtra(Intent.EXTRA_TEXT ,getResources().getString(R.string.App_share_words)+"\n\n"+getResources().getString(R.string.short_share_url));
                intent.setType("text/plain");
                // Sent without a chooser wrapper, so the system picks how to present the matching
                // share targets.
                startActivity(intent);
            }
        });
        //privacy policy
        privacy_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent privacy_intent =new Intent(Intent.ACTION_VIEW);
                privacy_intent.setData(Uri.parse("https://dictionary-app.example/privacy_policy.html"));
                startActivity(privacy_intent);
            }
        });

        //update
        update_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent update_intent =new Intent(Intent.ACTION_VIEW);
                // Opens the same short URL that the share text contains.
                update_intent.setData(Uri.parse(getResources().getString(R.string.short_share_url)));
                startActivity(update_intent);
            }
        });

        //report
        report_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both report rows call Report; the label becomes the message field's hint and
                // appears in its error text.
                Report("Suggestions/Requests");
            }
        });

        //contact
        contact_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Report("Message");
            }
        });

    }

    /**
     * The dialog's views are looked up only after show(), because an AlertDialog installs its
     * content view when first shown and earlier lookups would return null.
     */
    private void Report(final String label)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        final AlertDialog dialog = builder.create();
        LayoutInflater inflater = (LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.dialog_report_error, null);
        dialog.setView(dialogView);
        dialog.show();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        final Button submit_btn = dialog.findViewById(R.id.submit_btn);

        dialog.findViewById(R.id.report_dialog_close_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        final EditText report_txt = dialog.findViewById(R.id.report_txt);
        // The label doubles as the hint, for example "Message" for the contact row.
        report_txt.setHint(label);
        final EditText report_user_name = dialog.findViewById(R.id.report_user_name);
        final EditText report_user_email = dialog.findViewById(R.id.report_user_email);
        final TextInputLayout report_user_hint = dialog.findViewById(R.id.report_user_name_hint);
        final TextInputLayout report_user_email_hint = dialog.findViewById(R.id.report_user_email_hint);
        submit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in order and stop at the first failure: name at least 1 character,
                // email at least 2, message at least 5. For example, name "A", email "ab" and
                // message "hi" fail only the message check, showing "Please enter your Message".
                if (report_user_name.getText().toString().length()<1)
                {
                    report_user_hint.setError("Please enter your name");
                }else if (report_user_email.getText().toString().length()<2)
                {
                    report_user_email_hint.setError("Please enter a valid e-mail id");
                }else if (report_txt.getText().toString().length()<5)
                {
                    report_txt.setError("Please enter your "+label);
                }else {
                    // The map becomes the Firestore document fields. Time is the device's current
                    // time as Date.toString() text, and the token is the Firebase instance id
                    // token, which can be null if none has been issued yet.
                    Map<String,Object> map = new HashMap<>();
                    Date currentTime = Calendar.getInstance().getTime();
                    map.put("User_Name",report_user_name.getText().toString());
                    map.put("User_Email",report_user_email.getText().toString());
                    map.put("Message",report_txt.getText().toString());
                    map.put("Time",currentTime.toString());
                    map.put("token", FirebaseInstanceId.getInstance().getToken());
                    // The answer may come after the user has left this screen, so the toasts use
                    // the application's context.
                    final Context context = getActivity().getApplicationContext();
                    // add() stores a new document under an automatically generated id. The outcome
                    // arrives later through the listeners below.
                    MainActivity.db.collection("Messages").add(map)
                            .addOnSuccessListener(new OnSuccessListener<DocumentReference>() {
                                @Override
                                public void onSuccess(DocumentReference documentReference) {

                                    Toast.makeText(context,"Message Sent Successfully..", Toast.LENGTH_SHORT).show();
                                }
                            })
                            .addOnFailureListener(new OnFailureListener() {
                                @Override
                                public void onFailure(@NonNull Exception e) {

                                    Toast.makeText(context,"Message Sent Failed...",Toast.LENGTH_SHORT).show();
                                }
                            });
                    // The dialog closes as soon as the write is started, without waiting for the
                    // result; success or failure is reported only by toast.
                    dialog.dismiss();
                }

            }
        });


    }


}
