package wellness

/** Decides which studio the virtual wellness (video) content comes from. */
interface VirtualWellnessStudioSelectionService
