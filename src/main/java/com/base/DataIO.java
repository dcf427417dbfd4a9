/*
 * Generic contract for a list-like store of rows of type T, covering size, single and bulk
 * insertion at the end or at a position, removal, lookup, replacement, membership tests and
 * clearing.
 */
package com.base;

import java.util.List;

public interface DataIO<T> {
	public int getSize();

	public void add(T row);

	public void addAt(int position, T row);

	public void addAll(List<T> rows);

	public void addAllAt(int position, List<T> rows);

	public void remove(T row);

	public void removeAt(int position);

	public void removeAll(List<T> rows);

	public T get(int position);

	public List<T> getAll();

	public void replace(T src, T obj);

	public void replaceAt(int position, T obj);

	public void replaceAll(List<T> rows);

	public boolean contains(T row);

	public void clear();
}
