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
   private final ViewHost context;

   /**
    * @return the model
    */
   public DownloadContext getModel() {
      return model;
   }

   @Override
   public boolean equals(final Object arg0) {
      if (arg0 == null)
         return false;

      if (this.getClass() != arg0.getClass())
         return false;

      final ModelEvent me = (ModelEvent) arg0;

      return new EqualsBuilder().append(context, me.context)
            .append(model, me.model).isEquals();
   }

   @Override
   public String toString() {
      return new ToStringBuilder(this).appendSuper(super.toString())
            .append(unnamed.a.a(""), this.context)
            .append(unnamed.a.a(""), this.model)
            .toString();
   }

   public ModelEvent(final Object source, final ViewHost context,
         final DownloadContext model) {
      super(source);
      this.context = context;
      this.model = model;
   }

   @Override
   public int hashCode() {

      return new HashCodeBuilder(99, 67).append(context).append(model)
            .toHashCode();
   }

   public ViewHost getContext() {
      return context;
   }

}
