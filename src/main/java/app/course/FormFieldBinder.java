/*
 * Copies the name, value and key of a FormModel.FormField into a form item, both when it is
 * constructed and on each later bind call.
 */
package app.course;

import app.model.FormModel;

public class FormFieldBinder extends app.form.FormItem{
	private FormModel.FormField field;
	
	public FormFieldBinder(FormModel.FormField field){
		super();
		bind(field);
	}
	
	/**
	 * Keeps a reference to the field and copies its three values. A null field throws
	 * NullPointerException at getName.
	 */
	public void bind(FormModel.FormField field){
		this.field = field;
		setName(this.field.getName());
		setValue(this.field.getValue());
		setKey(this.field.getKey());
	}
}
