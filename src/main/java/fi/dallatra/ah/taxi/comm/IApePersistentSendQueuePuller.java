package fi.dallatra.ah.taxi.comm;

/**
 * Gives access to queued send files, each addressed by its filename.
 */
public interface IApePersistentSendQueuePuller {
  /**
   * @return A list of available queue files for sending
   */
  String[] listPullableQueueFiles();

  /**
   * Pull data from the file
   * @param filename Filename
   */
  String pullQueueFileData(String filename);

  /**
   * Delete the file
   * @param filename Filename
   */
  void deleteQueueFile(String filename);
}
