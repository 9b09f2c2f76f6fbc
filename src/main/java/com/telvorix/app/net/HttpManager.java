package com.telvorix.app.net;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/** The shared worker pool the asynchronous requests run on. */
public class HttpManager implements Executor {

	private static HttpManager instance;

	private final ExecutorService pool;

	private HttpManager() {
		final AtomicInteger count = new AtomicInteger();
		pool = Executors.newFixedThreadPool(4, new ThreadFactory() {
			@Override
			public Thread newThread(Runnable r) {
				Thread t = new Thread(r, "http-" + count.incrementAndGet());
				t.setDaemon(true);
				return t;
			}
		});
	}

	public static synchronized HttpManager getInstance() {
		if (instance == null) {
			instance = new HttpManager();
		}
		return instance;
	}

	@Override
	public void execute(Runnable request) {
		pool.execute(request);
	}
}
