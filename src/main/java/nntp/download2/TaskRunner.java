package nntp.download2;

import com.galrelio.download.ExtractionJob;

/**
 * Classes implementing this interface will take a task and start executing it.
 */
public interface TaskRunner {

	public void addListener(TaskListener listener);
	public void execute();
	public void removeListener(TaskListener listener);
	public ExtractionJob getJob();
}
