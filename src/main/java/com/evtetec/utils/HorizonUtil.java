package com.evtetec.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 公共工具类.
 */
public final class HorizonUtil {

	/** Batch size: some databases (Oracle) take at most 1000 values in one IN list. */
	private static final int BATCH_SIZE = 1000;

	private HorizonUtil() {
	}

	/**
	 * 数据分批: splits the list into consecutive batches of at most 1000 elements, in order.
	 * 
	 * @param datas
	 * @return empty for a null or empty list
	 */
	public static <T> List<List<T>> dataSeparation(List<T> datas) {
		List<List<T>> result = new ArrayList<List<T>>();
		if (datas == null) {
			return result;
		}
		for (int start = 0; start < datas.size(); start += BATCH_SIZE) {
			int end = Math.min(start + BATCH_SIZE, datas.size());
			result.add(new ArrayList<T>(datas.subList(start, end)));
		}
		return result;
	}
}
