<feature-model>
  <feature name="cCar">
    <binaryRelation name="R1" min="1" max="1"><feature name="cMotor"/></binaryRelation>
    <binaryRelation name="R2" min="0" max="1"><feature name="cBattery"/></binaryRelation>
    <binaryRelation name="R3" min="0" max="1"><feature name="cTank"/></binaryRelation>
    <binaryRelation name="R4" min="0" max="1"><feature name="cSpeaker"/></binaryRelation>
    <setRelation name="R5" min="1" max="2"><feature name="cGPS"/><feature name="cCam"/></setRelation>
    <binaryRelation name="R6" min="0" max="1"><feature name="cTurbo"/></binaryRelation>
  </feature>
</feature-model>
