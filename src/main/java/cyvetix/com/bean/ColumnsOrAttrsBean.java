/*
 * Pairs two values of one type T, attrs and columns, each with a plain getter and setter.
 */
package cyvetix.com.bean;

public class ColumnsOrAttrsBean<T> {
	
	private T attrs;
	private T columns;
	public T getAttrs() {
		return attrs;
	}
	public void setAttrs(T attrs) {
		this.attrs = attrs;
	}
	public T getColumns() {
		return columns;
	}
	public void setColumns(T columns) {
		this.columns = columns;
	}

	
	
}
