/*
 * Shows a contact's company and school from the serialized Contact extra, hiding each row whose
 * value is empty; ContactActivity only opens this screen when at least one of the two is set.
 */
package com.norterex.date.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.norterex.date.IntentBuilder;
import com.norterex.date.R;
import com.norterex.date.model.Contact;

public class ContactMoreActivity extends BaseActivity {

    public static Intent createIntent(Context context, Contact contact) {
        return new IntentBuilder().setClass(context, ContactMoreActivity.class).putExtra("extra_contact", contact).build();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_other);
        setToolbarTitle("更多");
        // The extra key matches createIntent; the code assumes the extra is present and
        // dereferences it at once.
        Contact contact = (Contact) getIntent().getSerializableExtra("extra_contact");
        if (!TextUtils.isEmpty(contact.company)) {
            ((TextView) findViewById(R.id.company)).setText(contact.company);
        } else {
            findViewById(R.id.companyRL).setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(contact.school)) {
            ((TextView) findViewById(R.id.school)).setText(contact.school);
        } else {
            findViewById(R.id.schoolRL).setVisibility(View.GONE);
        }
    }
}
