/*
 * Builds new lists from existing ones with static helpers. filter and map return unmodifiable
 * lists, while of and last return ArrayLists that can be changed.
 */
package com.galrelio.support.functional;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Lists {
	
	private Lists() {}
	
	public static <T> List<T> of(T... values) {
		List<T> list = new ArrayList<>();
		for (T value : values) {
			list.add(value);
		}
		
		return list;
	}
	
	public static  <T> List<T> filter(List<T> list, Filter<T> filter) {
		List<T> filtered = new ArrayList<>();
		for (T value : list) {
			if (filter.test(value)) {
				filtered.add(value);
			}
		}
		
		return Collections.unmodifiableList(filtered);
	}
	
	public static  <S, D> List<D> map(List<S> list, Mapper<S,D> mapper) {
		List<D> mapped = new ArrayList<>();
		for (S value : list) {
			mapped.add(mapper.apply(value));
		}
		
		return Collections.unmodifiableList(mapped);
	}

	public static <T> List<T> last(List<T> list, int count) {
		List<T> mostRecent = new ArrayList<>();
		// For example, with size 5 and count 3, start is 2 and elements 2 to 4 are copied. If
		// count is larger than the size, start is clamped to 0. A negative count puts start past
		// the end and gives an empty list.
		int start = list.size() - count;
		if (start < 0)
			start = 0;
		
		for (int i = start; i < list.size(); i++) {
			mostRecent.add(list.get(i));
		}
		return mostRecent;
	}
}
