// Stands for the obfuscated universal-image-loader name com.a.a.b.a.j (QueueProcessingType); the
// builder com.a.a.b.j hands it on to UIL 1.9.5 by name.
package com.a.a.b.a;

public enum j {
	FIFO, LIFO
}
