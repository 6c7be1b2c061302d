/*
 * Builds a save name from an optional prefix, the current time to the millisecond and a four-digit
 * counter shared by all instances.
 */
package com.evtetec.file;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 默认的文件名生成器: 前缀 + 时间(yyyyMMddHHmmssSSS) + 4 位序号, 如 hz201901021030451230007
 */
public class DefaultFileNameGenerator implements FileNameGenerator {

	private static final AtomicInteger SEQUENCE = new AtomicInteger();

	@Override
	public String generateFileName(String prefix) {
		String time = new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date());
		// Masking the sign bit keeps the value non-negative after the counter overflows, so seq
		// stays within 0 to 9999.
		int seq = (SEQUENCE.getAndIncrement() & Integer.MAX_VALUE) % 10000;
		return (prefix == null ? "" : prefix) + time + String.format("%04d", seq);
	}
}
