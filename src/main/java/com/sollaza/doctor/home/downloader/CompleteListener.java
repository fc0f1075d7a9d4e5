/*
 * A single callback that receives an int value.
 */
package com.sollaza.doctor.home.downloader;

public interface CompleteListener {
  void isComplete(int num);
}
