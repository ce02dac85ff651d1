package com.dralavan.psa.utils;

import android.os.AsyncTask;

/**
 * The background task that the screens subclass.
 */
public abstract class AsyncTaskEx<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
}
