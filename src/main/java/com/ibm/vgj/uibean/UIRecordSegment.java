package com.ibm.vgj.uibean;

import com.ibm.vgj.cso.CSOIntConverter;

/**
 * Class used to define the data passed between Java UI and the segmented record
 */
public class UIRecordSegment {


public static final java.lang.String COPYRIGHT = "(C) Copyright IBM Corp. 1999, 2000";
public static final java.lang.String VERSION = "4.5";

    private int segmentOffset;

    private int segmentLength;

    private byte[] segmentData;

/**
 * UIRecordSegment constructor 
 */
public UIRecordSegment() {

}

/**
 * Builds the segment straight from a serialized buffer; the layout and its limits are those of
 * fromBytes.
 */
public UIRecordSegment(byte[] segment, int start, int endianness) {

    fromBytes(segment, start, endianness);

}

/**
 * Reads offset (4 bytes), length (4 bytes) and then the segment data.
 */
public void fromBytes(byte[] bytes, int start, int endianness) {
	segmentOffset =
        CSOIntConverter.intFrom4Bytes(bytes, start, endianness);
    segmentLength =
        CSOIntConverter.intFrom4Bytes(bytes, start + 4, endianness);
    // The length is read from the buffer, so a negative value throws here and a value running past
    // the end of bytes makes the copy below throw.
    segmentData = new byte[segmentLength];
    System.arraycopy(bytes, start + 8, segmentData, 0, segmentLength);
}

/**  
 * Getter for the segmentData property value.
 */
public byte[] getData() {
    return segmentData;
}

/**  
 * Getter for the segmentLength property value.
 */
public int getLength() {
    return segmentLength;
}

/**  
 * Getter for the segmentOffset property value.
 */
public int getOffset() {
    return segmentOffset;
}

/**  
 * Setter for the segmentData property value.
 */
public void setData(byte[] newVal) {
    segmentData = newVal;
}

/**  
 * Setter for the segmentLength property value.
 */
public void setLength(int newVal) {
    segmentLength = newVal;
}

/**  
 * Setter for the segmentOffset property value.
 */
public void setOffset(int newVal) {
    segmentOffset = newVal;
}

public byte[] toBytes(int endianness) {
    // Layout mirrors fromBytes: 4 bytes offset, 4 bytes length, then the data, so a segment of
    // length 10 gives 18 bytes. segmentData must hold at least segmentLength bytes.
    byte[] b = new byte[segmentLength + 8];
    byte[] b1;
    b1 = CSOIntConverter.get4Bytes(segmentOffset, endianness);
    System.arraycopy(b1, 0, b, 0, 4);
    b1 = CSOIntConverter.get4Bytes(segmentLength, endianness);
    System.arraycopy(b1, 0, b, 4, 4);
    System.arraycopy(segmentData, 0, b, 8, segmentLength);

    return b;
}

}
