/*
 * Integer tag values that the trillian decoders compare incoming identifiers and field tags
 * against.
 */
package com.calvavex.pdd.bt.models.util.accdec.hub.trillian;

//======================================================================
//
// TADConsts
//
public interface TADConsts {

  int RPTR_INFO = 0x64;
  int PORT_INFO = 0x65;

  // Trillian stuff
  int RPTR_TYPE = 0x66;
}
