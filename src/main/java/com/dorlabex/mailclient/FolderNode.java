/*
 * A Swing tree node that wraps a JavaMail Folder. toString returns the folder's name, which JTree
 * shows as the node label.
 */
package com.dorlabex.mailclient;

import javax.mail.Folder;
import javax.swing.tree.DefaultMutableTreeNode;

public class
FolderNode extends DefaultMutableTreeNode
{
  Folder f;
  FolderNode(Folder f)
  {
    this.f = f;
  }

  public String
  toString()
  {
    return f.getName();
  }
}
