/*
 * Annotated activity with no layout or behaviour of its own.
 */
package com.britevik.ysdaiba.activity.person;

import android.app.Activity;

import org.androidannotations.annotations.EActivity;

@EActivity
public class MessageActivity extends Activity {
}
