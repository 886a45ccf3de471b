/* Shared by the natives of the library surge. */
#ifndef SURGE_H
#define SURGE_H

#include <stdint.h>

/*
 * Scans Annex B bytes: for each NAL unit, up to max, stores the offset of its header byte and the
 * length of the start code before it (3 or 4). Returns how many were found.
 */
int surge_start_codes(const uint8_t *data, int length, int *offsets, int *code_lengths, int max);

/* The NAL units of Annex B bytes as (offset of the header byte, length up to the next start code). */
int surge_nal_units(const uint8_t *data, int length, int *starts, int *lengths, int max);

#endif
