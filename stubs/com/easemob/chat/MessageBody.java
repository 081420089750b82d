// Stand-in for easemob's MessageBody: the base of a message's content.
package com.easemob.chat;

import java.io.Serializable;

public abstract class MessageBody implements Serializable {
}
