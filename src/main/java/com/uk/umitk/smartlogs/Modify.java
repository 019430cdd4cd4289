/*
 * Lets the user edit one stored user record: onCreate fills three edit fields from the launching
 * intent's name, phone and email extras, keeps its id extra, and opens the UserDB database.
 * Pressing save then writes the edited fields back to that id. onCreate must therefore run before
 * any click, since the database and id are only set there.
 */
package com.uk.umitk.smartlogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;

public class Modify extends Activity implements OnClickListener {

	EditText editname, editphone, editemail;
	Button btnsave;
	SQLiteDatabase db;
	String id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify);

		editname = (EditText) findViewById(R.id.editname);
		editphone = (EditText) findViewById(R.id.editphone);
		editemail = (EditText) findViewById(R.id.editemail);
		btnsave = (Button) findViewById(R.id.btnsave);
		btnsave.setOnClickListener(this);

		// This id selects the row to update on save, and the user cannot change it here.
		id = getIntent().getStringExtra("id");
		editname.setText(getIntent().getStringExtra("name"));
		editphone.setText(getIntent().getStringExtra("phone"));
		editemail.setText(getIntent().getStringExtra("email"));

		db = openOrCreateDatabase("UserDB", Context.MODE_PRIVATE, null);
	}

	@Override
	public void onClick(View view) {
		if (view == btnsave) {
			// Bind arguments keep quotes in the typed text out of the SQL. Every row with this
			// idno is rewritten. The success dialog follows whether or not any row matched.
			db.execSQL("UPDATE user SET name=?,phone=?,email=? WHERE idno=?",
					new Object[] { editname.getText().toString(), editphone.getText().toString(),
							editemail.getText().toString(), id });
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setCancelable(true);
			builder.setTitle(getString(R.string.popup_success));
			builder.setMessage(getString(R.string.record_modified));
			builder.show();
		}
	}

}
