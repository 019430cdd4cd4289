/*
 * Looks up a user record by id in the local SQLite "user" table and shows its fields, plus delete
 * and modify controls, only when a row matches. onCreate hides those views and opens the database.
 * onClick tells the three controls apart by comparing the clicked view. Delete and modify read the
 * id from the displayed field rather than the search box, so they act on the record last shown.
 * Modify receives the displayed values as extras, while tapping the phone or email starts a call
 * or a mail chooser.
 */
package com.uk.umitk.smartlogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

public class Search extends Activity implements OnClickListener {

	EditText txtIdSearch;
	TextView textidnumber, textusername, textphone, textemail;
	Button btnsearch;
	ImageView btndelete, btnmodify;
	SQLiteDatabase db;
	ImageView imageView,imageView1,imageView2,imageView4;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);

		txtIdSearch = (EditText) findViewById(R.id.txtIdSearch);
		btnsearch = (Button) findViewById(R.id.btnsearch);
		btnsearch.setOnClickListener(this);
		btndelete = (ImageView) findViewById(R.id.btndelete);
		btndelete.setOnClickListener(this);
		btnmodify = (ImageView) findViewById(R.id.btnmodify);
		btnmodify.setOnClickListener(this);
		textidnumber = (TextView) findViewById(R.id.textidnumber);
		textusername = (TextView) findViewById(R.id.textusername);
		textphone = (TextView) findViewById(R.id.textphone);
		textemail = (TextView) findViewById(R.id.txtemail);
		imageView = (ImageView) findViewById(R.id.imageView);
		imageView1 = (ImageView) findViewById(R.id.imageView1);
		imageView2 = (ImageView) findViewById(R.id.imageView2);
		imageView4  = (ImageView) findViewById(R.id.imageView4);
		// Result views start hidden, so delete and modify cannot be pressed before a successful
		// search has filled the fields.
		textidnumber.setVisibility(View.GONE);
		textusername.setVisibility(View.GONE);
		textphone.setVisibility(View.GONE);
		textemail.setVisibility(View.GONE);
		btndelete.setVisibility(View.GONE);
		btnmodify.setVisibility(View.GONE);
		imageView.setVisibility(View.GONE);
		imageView1.setVisibility(View.GONE);
		imageView2.setVisibility(View.GONE);
		imageView4.setVisibility(View.GONE);
		

		// Creating the table if it is missing lets a search on a fresh install report "not found"
		// instead of failing on an absent table.
		db = openOrCreateDatabase("UserDB", Context.MODE_PRIVATE, null);
		db.execSQL("CREATE TABLE IF NOT EXISTS user(idno VARCHAR,name VARCHAR,phone VARCHAR, email VARCHAR);");

	}

	@Override
	public void onClick(View view) {

		if (view == btnsearch) {
			// Blank or whitespace-only input stops here, but the query below uses the untrimmed
			// text, so " 42" passes this check and matches only an idno stored with that leading
			// space.
			if (txtIdSearch.getText().toString().trim().length() == 0) {
				showMessage(getString(R.string.popup_error), getString(R.string.enter_id));
				return;
			}
			Cursor c = db.rawQuery("SELECT * FROM user WHERE idno=?",
					new String[] { txtIdSearch.getText().toString() });
			// SELECT * returns the columns in table order, so indexes 0 to 3 are idno, name, phone
			// and email; if several rows share the id, only the first is shown.
			if (c.moveToFirst()) {
				textidnumber.setText(c.getString(0));
				textusername.setText(c.getString(1));
				textphone.setText(c.getString(2));
				textemail.setText(c.getString(3));

				textidnumber.setVisibility(View.VISIBLE);
				textusername.setVisibility(View.VISIBLE);
				textphone.setVisibility(View.VISIBLE);
				textemail.setVisibility(View.VISIBLE);
				btndelete.setVisibility(View.VISIBLE);
				btnmodify.setVisibility(View.VISIBLE);
				imageView.setVisibility(View.VISIBLE);
				imageView1.setVisibility(View.VISIBLE);
				imageView2.setVisibility(View.VISIBLE);
				imageView4.setVisibility(View.VISIBLE);
				
				
				// Both listeners read the view text at tap time, so they act on whatever record is
				// displayed then, and each search replaces the previous listener.
				textphone.setOnClickListener(new OnClickListener() {
					  @Override
					  public void onClick(View v) {
					    Intent callIntent = new Intent(Intent.ACTION_CALL);
					    callIntent.setData(Uri.parse("tel:" + textphone.getText().toString()));
					    startActivity(callIntent);
					  }
					});
				
				textemail.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
			        Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", textemail.getText().toString(), null));
			        emailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.msg_subject));
			        emailIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.msg_body));
			        startActivity(Intent.createChooser(emailIntent, getString(R.string.msg_using)));     
			    					}

					});
			}
			else
			{
				// On a miss the views stay as they were, so a record shown by an earlier search
				// remains visible.
				showMessage(getString(R.string.search_notfound), getString(R.string.search_notexist));
			}
			c.close();
		}

		if (view == btndelete) {
			// The displayed id is checked again before deleting; if no row has it, nothing changes
			// and no dialog appears.
			Cursor c = db.rawQuery("SELECT * FROM user WHERE idno=?",
					new String[] { textidnumber.getText().toString() });
			if (c.moveToFirst()) {
				// Every row with this idno is removed, not only the one displayed.
				db.execSQL("DELETE FROM user WHERE idno=?", new Object[] { textidnumber.getText().toString() });
				showMessage(getString(R.string.popup_success), getString(R.string.record_deleted));
				clearText();
				textidnumber.setVisibility(View.GONE);
				textusername.setVisibility(View.GONE);
				textphone.setVisibility(View.GONE);
				textemail.setVisibility(View.GONE);
				btndelete.setVisibility(View.GONE);
				btnmodify.setVisibility(View.GONE);
				imageView.setVisibility(View.GONE);
				imageView1.setVisibility(View.GONE);
				imageView2.setVisibility(View.GONE);
				imageView4.setVisibility(View.GONE);
				
			}
			c.close();
		}

		if (view == btnmodify) {
			// Modify gets the on-screen values under the keys id, name, phone and email.
			Intent intent = new Intent(this, Modify.class);
			intent.putExtra("id", textidnumber.getText().toString());
			intent.putExtra("name", textusername.getText().toString());
			intent.putExtra("phone", textphone.getText().toString());
			intent.putExtra("email", textemail.getText().toString());

			startActivity(intent);
		}

	}

	/**
	 * Shows a cancelable dialog with a title and message and no buttons.
	 */
	public void showMessage(String title, String message) {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setCancelable(true);
		builder.setTitle(title);
		builder.setMessage(message);
		builder.show();

	}

	/**
	 * Empties the id, name and phone fields; the email text is left as it was.
	 */
	public void clearText() {
		textidnumber.setText("");
		textusername.setText("");
		textphone.setText("");
	}

}
