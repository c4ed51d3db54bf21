/*
 * Event carrying a view and a download context for ModelEventListener implementations; equality,
 * hash code and string form are built from these two fields.
 */
package nntp.MainWindow.mvc;

import java.util.EventObject;

import nntp.download.controller.DownloadContext;
import nntp.download.controller.ViewHost;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

public class ModelEvent extends EventObject {
   private static final long serialVersionUID = -5896482525510635701L;
   private final DownloadContext model;
   private final ViewHost view;

   /**
    * @return the model
    */
   public DownloadContext getModel() {
      return model;
   }

   @Override
   public boolean equals(final Object obj) {
      if (obj == null)
         return false;

      if (this.getClass() != obj.getClass())
         return false;

      final ModelEvent me = (ModelEvent) obj;

      // The event source is not compared, so events from different sources with the same view and
      // context are equal; hashCode uses the same two fields to stay consistent.
      return new EqualsBuilder().append(view, me.view)
            .append(model, me.model).isEquals();
   }

   @Override
   public String toString() {
      return new ToStringBuilder(this).appendSuper(super.toString())
            .append(unnamed.a.a(""), this.view)
            .append(unnamed.a.a(""), this.model)
            .toString();
   }

   public ModelEvent(final Object source, final ViewHost view,
         final DownloadContext model) {
      super(source);
      this.view = view;
      this.model = model;
   }

   @Override
   public int hashCode() {

      // HashCodeBuilder requires both seeds to be odd, as 99 and 67 are.
      return new HashCodeBuilder(99, 67).append(view).append(model)
            .toHashCode();
   }

   public ViewHost getView() {
      return view;
   }

}
