package com.galrelio.archive;

import java.io.File;

public interface FileTransferSettings extends TransferSettings {

  /**
   * @return a handle to the original source file
   * @throws Exception
   */
  public File getSourceFile() throws Exception;
}
